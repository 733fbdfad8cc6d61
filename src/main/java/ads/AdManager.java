package ads;

import android.app.Activity;

import com.facebook.ads.AdError;

/**
 * The app's Facebook interstitial. The Facebook SDK is not part of the build, so no ad is ever
 * loaded: the listener hears of a failure and the caller carries on without the ad.
 */
public class AdManager {
    private static AdManager instance;

    /**
     * Created on first call; synchronized so two threads cannot each create one.
     */
    public static synchronized AdManager getInstance() {
        if (instance == null) {
            instance = new AdManager();
        }
        return instance;
    }

    /**
     * Loads the interstitial; none is served, so the listener gets an error.
     */
    public void initialize(Activity activity, AdListener listener) {
        // The listener hears the error before this call returns, so the caller's no-ad path runs
        // at once.
        listener.onAdError(new AdError());
    }

    /**
     * Shows the interstitial; with none loaded, the listener gets an error.
     */
    public void showAd(Activity activity, AdListener listener) {
        listener.onAdError(new AdError());
    }

    /**
     * Every callback has an empty default, so a caller overrides only what it needs.
     */
    public interface AdListener {
        default void onAdShown() {
        }

        default void onAdClicked() {
        }

        default void onAdDismissed() {
        }

        default void onAdError(AdError adError) {
        }

        default void onAdRewarded() {
        }
    }
}
