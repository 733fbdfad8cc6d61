// Stand-in for the Google Mobile Ads SDK (not served): InitializationStatus.
package l4;

public interface b_2 {
}
