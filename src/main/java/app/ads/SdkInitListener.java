/*
 * Logs a single analytics event once ad SDK initialization completes, ignoring the reported status
 * and the constructor argument.
 */
package app.ads;

import app.analytics.Tracker;

import l4.b_2;
import l4.c_2;

public class SdkInitListener implements c_2 {

    public SdkInitListener(InterstitialAdManager interstitialAdManager) {
    }

    /**
     * On initialization is completed
     */
    @Override
    public void a(b_2 initializationStatus) {
        Tracker.getInstance().logEvent("event_ad_sdk_initialize_completed", null);
    }
}
