package j9;

/**
 * The error body of a failed request; it is parsed and not read.
 */
public class ErrorBody {
}
