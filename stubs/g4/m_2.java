// Stand-in for the Google Mobile Ads SDK (not served): LoadAdError.
package g4;

public class m_2 extends a_2 {
    /**
     * The SDK's code for a request that got no ad.
     */
    public static final int ERROR_CODE_NO_FILL = 3;

    public m_2(int code, String message) {
        super(code, message);
    }
}
