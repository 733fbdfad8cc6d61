package app.ads;

import android.app.Activity;
import android.content.Intent;

import app.analytics.Tracker;
import app.ui.ActivityShowCallback;

import g4.a_2;
import g4.l_2;

import java.util.Objects;

/**
 * Full screen content callback of the interstitial ad.
 **/
public class InterstitialAdCallback extends l_2 {
	/**
	 * Every callback casts this to ActivityShowCallback, so passing any other ShowCallback throws
	 * ClassCastException.
	 */
	public final InterstitialAdManager.ShowCallback showCallback;

	/**
	 * InterstitialAdCallback constructor.
	 *
	 * @param showCallback Show callback.
	 */
	public InterstitialAdCallback(InterstitialAdManager interstitialAdManager, InterstitialAdManager.ShowCallback showCallback) {
		this.showCallback = showCallback;
	}

	/**
	 * Called when the ad failed to show full screen content.
	 **/
	@Override
	public void c(a_2 adError) {
		// Forwards the SDK error to the activity so it can carry on without the ad.
		Tracker.getInstance().logEvent("event_ad_interstitial_show_failed", null);
		((ActivityShowCallback)showCallback).onShowFailed(adError);
	}

	@Override
	public void d() {
		// Only checks the callback is non-null; no other work happens here.
		Objects.requireNonNull((ActivityShowCallback)showCallback);
	}

	/**
	 * Called when the ad showed full screen content.
	 **/
	@Override
	public void e() {
		Tracker.getInstance().logEvent("event_ad_interstitial_show_success", null);
		Objects.requireNonNull((ActivityShowCallback)showCallback);
	}

	/**
	 * Called when the ad is clicked.
	 **/
	@Override
	public void a() {
		Tracker.getInstance().logEvent("event_ad_interstitial_clicked", null);
		Objects.requireNonNull((ActivityShowCallback)showCallback);
	}

	/**
	 * Called when fullscreen content is dismissed.
	 **/
	@Override
	public void b() {
		// On dismissal the next ad is loaded at once and the show time recorded, then the pending
		// navigation runs.
		Tracker.getInstance().logEvent("event_ad_interstitial_dismissed", null);
		ActivityShowCallback callback = (ActivityShowCallback) showCallback;
		Objects.requireNonNull(callback);
		InterstitialAdManager.getInstance().loadAd(callback.activity);
		InterstitialAdManager.getInstance().lastShownTime = System.currentTimeMillis();
		Intent intent = callback.intent;
		boolean forResult = callback.forResult;
		if (intent != null) {
			if (forResult) {
				// Request code 1001 is what the launching activity receives in onActivityResult.
				callback.activity.startActivityForResult(intent, 1001);
			} else {
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
				callback.activity.startActivity(callback.intent);
			}
		} else if (forResult) {
			// With no next screen but a result expected, returns RESULT_OK (-1) with a null
			// intent.
			callback.activity.setResult(Activity.RESULT_OK, intent);
		}
		// Finishing comes last so the new activity or result is set before this one closes.
		if (callback.finishActivity) {
			callback.activity.finish();
		}
	}
}
