/*
 * Handles the full-screen events of the app open ad held by the given manager. Dismissal and show
 * failure both clear the manager's ad and isShowing flag, log, notify the finish callback and then
 * start a new load with the activity. A successful show only logs.
 */
package app.ads;

import android.app.Activity;
import android.util.Log;

import app.analytics.Tracker;
import app.ui.ActivityFinishCallback;
import text.TextHelper;

import g4.a_2;
import g4.l_2;

import java.util.HashMap;

/**
 * Admob fullscreen callback.
 */
public class AppOpenContentCallback extends l_2 {
	/**
	 * Must be an ActivityFinishCallback, since both ending paths cast it to that type and would
	 * otherwise throw.
	 */
	public final AppOpenAdManager.FinishCallback finishCallback;
	public final Activity activity;
	public final AppOpenAdManager manager;

	public AppOpenContentCallback(AppOpenAdManager manager, AppOpenAdManager.FinishCallback finishCallback, Activity activity) {
		super();
		this.manager = manager;
		this.finishCallback = finishCallback;
		this.activity = activity;
	}

	@Override
	public void b() {
		// Set the reference to null so isAdAvailable() returns false.
		manager.appOpenAd = null;
		manager.isShowing = false;
		Log.d("AdmobAppOpenAdHelper", "onAdDismissedFullScreenContent.");
		Tracker.getInstance().logEvent("event_ad_app_open_show_dismissed", null);
		((ActivityFinishCallback) finishCallback).onFinish();
		// Reloading comes after appOpenAd is cleared, because loadAd returns early while
		// isAdAvailable still finds an ad; it also skips while isLoading is still set.
		manager.loadAd(activity);
	}

	@Override
	public void c(a_2 adError) {
		// Set the reference to null so isAdAvailable() returns false.
		manager.appOpenAd = null;
		manager.isShowing = false;
		Log.d("AdmobAppOpenAdHelper", TextHelper.newBuilder("onAdFailedToShowFullScreenContent: ").append(adError.b).toString());
		HashMap<String, String> params = new HashMap<>();
		params.put("error", adError.b);
		Tracker.getInstance().logEvent("event_ad_app_open_show_failed", params);
		((ActivityFinishCallback) finishCallback).onFinish();
		manager.loadAd(activity);
	}

	@Override
	public void e() {
		Log.d("AdmobAppOpenAdHelper", "onAdShowedFullScreenContent.");
		Tracker.getInstance().logEvent("event_ad_app_open_show_success", null);
	}
}
