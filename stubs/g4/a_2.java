// Stand-in for the Google Mobile Ads SDK (not served): AdError, its message in field b.
package g4;

public class a_2 {
    public final String b;

    public a_2(String message) {
        this.b = message;
    }
}
