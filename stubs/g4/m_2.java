// Stand-in for the Google Mobile Ads SDK (not served): LoadAdError.
package g4;

public class m_2 extends a_2 {
    public m_2(String message) {
        super(message);
    }
}
