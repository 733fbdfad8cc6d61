// Stand-in for the Google Mobile Ads SDK (not served): InterstitialAd; there is no ad server, so a load never fills.
package q4;

import android.app.Activity;
import android.content.Context;

import g4.f_2;
import g4.l_2;
import g4.m_2;

public abstract class a_2 {

    /**
     * Loads an interstitial: no ad is served, so the callback gets a "No fill" failure.
     */
    public static void b(Context context, String adUnitId, f_2 request, b_2 callback) {
        // Fails within the call, while the SDK reports loads later.
        callback.a(new m_2("No fill"));
    }

    public abstract void setFullScreenContentCallback(l_2 callback);

    public abstract void show(Activity activity);
}
