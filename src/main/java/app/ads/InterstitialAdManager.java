package app.ads;

import android.app.Activity;
import android.util.Log;

import com.app.ai.essay.writer.R;

import app.analytics.Tracker;
import billing.BillingState;
import usage.UsageCounter;

import g4.f_2;
import g4.m_2;
import q4.a_2;
import q4.b_2;

import java.util.HashMap;

/**
 * Helps to load and hold the interstitial ad throughout the application.
 */
public class InterstitialAdManager {
    /**
     * Tag used only for the debug log in getInstance.
     */
    public static String TAG = "c";
    public a_2 interstitialAd;

    public static InterstitialAdManager instance;


    public BillingState billingState;
    public UsageCounter usageCounter;
    /**
     * Epoch milliseconds of the last dismissal, set by InterstitialAdCallback; zero until an ad
     * has been shown once.
     */
    public long lastShownTime;

    /**
     * Starts with no ad loaded and no show recorded.
     */
    public InterstitialAdManager(){
        interstitialAd = null;
        lastShownTime = 0L;
    }

    /**
     * Show callback.
     */
    public interface ShowCallback {

    }

    /**
     * Load ad
     *
     * @param context Activity object.
     */
    public void loadAd(Activity context) {
        Tracker.getInstance().logEvent("event_ad_interstitial_load_start", null);

        // Drops any held ad first, so until the new load succeeds the manager reports no ad.
        if (interstitialAd != null) {
            interstitialAd = null;
        }

        // Create a new ad request.
        f_2.a_2 builder = new f_2.a_2();
        f_2 adRequest = new f_2(builder);

        // Create the load callback for Admob to call after an ad finishes loading.
        b_2 interstitialAdLoadCallback = new b_2() {
            // Called after an ad has finished loading.
            @Override
            public void b(Object object) {
                // The SDK hands back an untyped object; it is the interstitial ad type for this
                // load.
                a_2 ad = (a_2) object;
                Tracker.getInstance().logEvent("event_ad_interstitial_load_success", null);
                interstitialAd = ad;
            }

            // Called after an ad request failed.
            @Override
            public void a(m_2 loadAdError) {
                HashMap<String, String> params = new HashMap<>();
                params.put("error", loadAdError.b);
                Tracker.getInstance().logEvent("event_ad_interstitial_load_failed", params);
                // Clears the field so a stale ad is never kept after a failed reload.
                interstitialAd = null;
            }
        };

        // Send the request to Admob ad loader for an interstitial ad.
        a_2.b(context, context.getResources().getString(R.string.interstitial_ad_unit_id), adRequest, interstitialAdLoadCallback);
    }

    /**
     * Get instance of InterstitialAdManager.
     *
     * @return InterstitialAdManager object.
     */
    public static InterstitialAdManager getInstance() {
        // Lazily creates the shared instance; the check and assignment are not synchronized, so it
        // assumes calls from one thread.
        Log.d(TAG, "getInstance");
        if (instance == null) {
            instance = new InterstitialAdManager();
        }
        return instance;
    }
}
