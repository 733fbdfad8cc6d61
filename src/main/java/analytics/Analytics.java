package analytics;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import app.ads.InterstitialAdCallback;
import app.ads.InterstitialAdManager;
import app.ui.ActivityShowCallback;

/**
 * App event log (one Logcat line per event; the analytics service is not part of the build) and
 * the navigation helper that shows a loaded interstitial before opening the next screen.
 */
public class Analytics {
    public static final String TAG = "Analytics";

    /**
     * Arguments come as value, param, error, then the event name last.
     */
    public static void logEvent(long value, String param, String error, String eventName) {
        Log.i(TAG, eventName + " value=" + value + " param=" + param + " error=" + error);
    }

    /**
     * Same as logEvent, same argument order.
     */
    public static void log(long value, String param, String error, String eventName) { logEvent(value, param, error, eventName); }

    /**
     * Opens the intent (request 1001 when forResult) and finishes the activity when asked; a loaded
     * interstitial is shown first and the navigation runs when it closes.
     */
    public static void launchActivity(Activity activity, Intent intent, boolean forResult, boolean finish) {
        ActivityShowCallback callback = new ActivityShowCallback(activity, intent, forResult, finish);
        InterstitialAdManager manager = InterstitialAdManager.getInstance();
        if (manager.interstitialAd != null) {
            // Attached before show so the ad's close reaches the navigation.
            manager.interstitialAd.setFullScreenContentCallback(new InterstitialAdCallback(manager, callback));
            manager.interstitialAd.show(activity);
        } else {
            // With no interstitial held, navigation runs at once.
            callback.navigate();
        }
    }

    /**
     * Always starts without a result and finishes the current activity.
     */
    public static void launchIntent(Activity activity, Intent intent) {
        launchActivity(activity, intent, false, true);
    }
}
