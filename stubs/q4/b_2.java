// Stand-in for the Google Mobile Ads SDK (not served): InterstitialAdLoadCallback (b loaded, a failed).
package q4;

import g4.m_2;

public abstract class b_2 {
    public void b(Object ad) {
    }

    public void a(m_2 loadAdError) {
    }
}
