package app.ui;

import app.ads.AppOpenAdManager;

/**
 * Told when the app open ad is closed or could not be shown.
 */
public interface ActivityFinishCallback extends AppOpenAdManager.FinishCallback {
    /**
     * Called for both outcomes, so it must not assume an ad appeared.
     */
    void onFinish();
}
