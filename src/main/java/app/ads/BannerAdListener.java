/*
 * Turns banner ad listener events into analytics events: load success, opening, click and close
 * each log a bare event, and a load failure logs the error text as its one parameter.
 */
package app.ads;

import app.analytics.Tracker;

import g4.c_2;
import g4.m_2;

import java.util.HashMap;

public class BannerAdListener extends c_2 {

    /**
     * The manager argument is not kept.
     */
    public BannerAdListener(InterstitialAdManager interstitialAdManager) {

    }

    /**
     * onAdLoaded
     */
    @Override
    public void f() {
        Tracker.getInstance().logEvent("event_ad_banner_load_success", null);
    }

    /**
     * onAdOpened
     */
    @Override
    public void g() {
        Tracker.getInstance().logEvent("event_ad_banner_opened", null);
    }

    /**
     * onAdClicked
     */
    @Override
    public void U() {
        Tracker.getInstance().logEvent("event_ad_banner_clicked", null);
    }

    /**
     * onAdClosed
     */
    @Override
    public void c() {
        Tracker.getInstance().logEvent("event_ad_banner_closed", null);
    }

    /**
     * This event is left without any tracking.
     */
    @Override
    public void e() {

    }

    /**
     * onAdFailedToLoad
     *
     * @param loadAdError load error.
     */
    @Override
    public void d(m_2 loadAdError) {
        HashMap<String, String> params = new HashMap<>();
        // The error text goes under the key error, matching the app open and interstitial failure
        // events.
        params.put("error", loadAdError.b);
        Tracker.getInstance().logEvent("event_ad_banner_load_failed", params);
    }
}
