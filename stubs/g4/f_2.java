// Stand-in for the Google Mobile Ads SDK (not served): AdRequest (f_2) and AdRequest.Builder (f_2.a_2).
package g4;

/**
 * An ad request; it carries nothing, as no targeting is set by the app.
 */
public class f_2 {

    public f_2(a_2 builder) {
    }

    public static class a_2 {
    }
}
