// Stand-in for the Google Mobile Ads SDK (not served): AppOpenAd and its load callback a_3; a load never fills.
package i4;

import android.content.Context;

import g4.f_2;
import g4.m_2;

public abstract class a_2 {

    /**
     * Loads an app open ad: no ad is served, so the callback gets a "No fill" failure.
     */
    public static void b(Context context, String adUnitId, f_2 request, int orientation, a_3 callback) {
        // Fails within the call, while the SDK reports loads later.
        callback.a(new m_2("No fill"));
    }

    public static abstract class a_3 {
        public void b(Object ad) {
        }

        public void a(m_2 loadAdError) {
        }
    }
}
