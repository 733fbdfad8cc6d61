/*
 * Loads one app open ad at a time and keeps it for later display. The constructor builds a single
 * load callback that every loadAd request reuses. On success it stores the ad and clears
 * isLoading. On failure it clears isLoading and logs the error text. loadAd sends a request only
 * when isLoading is false and no ad is available, so callers drive it again once the held ad is
 * cleared.
 */
package app.ads;

import android.content.Context;
import android.util.Log;

import com.app.ai.essay.writer.R;

import app.analytics.Tracker;
import billing.BillingState;
import usage.UsageCounter;
import text.TextHelper;

import g4.f_2;
import g4.m_2;
import i4.a_2;

import java.util.HashMap;

public class AppOpenAdManager {
    public static String TAG = InterstitialAdManager.class.getSimpleName();
    public static AppOpenAdManager instance;

    public a_2 appOpenAd;
    public boolean isLoading;
    public boolean isShowing;

    public BillingState billingState;
    public UsageCounter usageCounter;
    public a_2.a_3 loadCallback;

    /**
     * Constructor
     */
    public AppOpenAdManager() {
        appOpenAd = null;
        isLoading = false;
        isShowing = false;
        // Both callback methods reset isLoading, which is what lets the next loadAd call go
        // through.
        loadCallback = new a_2.a_3() {
            @Override
            public void a(m_2 loadAdError) {
                // Handle the error.
                isLoading = false;
                Log.d("AdmobAppOpenAdHelper", TextHelper.newBuilder("onAdFailedToLoad: ").append(loadAdError.b).toString());
                HashMap<String, String> params = new HashMap<>();
                params.put("error", loadAdError.b);
                Tracker.getInstance().logEvent("event_ad_app_open_load_failed", params);
            }

            @Override
            public void b(Object object) {
                a_2 ad = (a_2) object;
                appOpenAd = ad;
                isLoading = false;
                Log.d("AdmobAppOpenAdHelper", "onAdLoaded.");
                Tracker.getInstance().logEvent("event_ad_app_open_load_success", null);
            }
        };
    }

    /**
     * Reports an ad only when one is held and the elapsed value exceeds appopen_interval converted
     * to milliseconds: an interval of 30 gives a threshold of 30000 ms, and a null context falls
     * back to 5000 ms.
     */
    public boolean isAdAvailable(Context context) {
        // The ad's age is measured from 0, the load time is not kept.
        return appOpenAd != null && ((System.currentTimeMillis() - 0L) > (context != null ? (context.getResources().getInteger(R.integer.appopen_interval) * 1000) : 5000));
    }


    public void loadAd(Context context) {
        if (isLoading || isAdAvailable(context)) {
            Tracker.getInstance().logEvent("event_ad_app_open_already_loading", null);
            return;
        }
        Tracker.getInstance().logEvent("event_ad_app_open_load_start", null);
        // Set before the request is sent, so a second call made while loading returns early.
        isLoading = true;
        f_2.a_2 builder = new f_2.a_2();
        f_2 request = new f_2(builder);
        a_2.b(
                context,
                context.getResources().getString(R.string.app_open_ad_unit_id),
                request,
                1,
                loadCallback);
    }


    /**
     * Called back when the app open ad is finished.
     */
    public interface FinishCallback {
    }

}
