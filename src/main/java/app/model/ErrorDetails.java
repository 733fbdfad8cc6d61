package app.model;

/**
 * Plain holder for an error message; the field may be null.
 */
public class ErrorDetails {
	public String message;
}
