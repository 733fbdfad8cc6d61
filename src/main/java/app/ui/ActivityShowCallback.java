package app.ui;

import android.app.Activity;
import android.content.Intent;

import app.ads.InterstitialAdManager;

import g4.a_2;

/**
 * The navigation waiting behind an interstitial: read by InterstitialAdCallback when the ad closes.
 */
public class ActivityShowCallback implements InterstitialAdManager.ShowCallback {
    public final Activity activity;
    public final Intent intent;
    public final boolean forResult;
    public final boolean finishActivity;

    public ActivityShowCallback(Activity activity, Intent intent, boolean forResult, boolean finishActivity) {
        this.activity = activity;
        this.intent = intent;
        this.forResult = forResult;
        this.finishActivity = finishActivity;
    }

    /**
     * The ad could not be shown: carry on without it.
     */
    public void onShowFailed(a_2 adError) {
        // Navigates even without an ad, so a failed ad does not hold the user back.
        navigate();
    }

    /**
     * Starts the next screen (request 1001 when a result is expected), or sets RESULT_OK when
     * there is none, then finishes the activity when asked.
     */
    public void navigate() {
        if (intent != null) {
            if (forResult) {
                // The result comes back in onActivityResult with request code 1001.
                activity.startActivityForResult(intent, 1001);
            } else {
                activity.startActivity(intent);
            }
        } else if (forResult) {
            // With no next screen, the caller gets RESULT_OK once this activity finishes.
            activity.setResult(Activity.RESULT_OK);
        }
        if (finishActivity) {
            // Runs after the start, so the next screen is launched before this one closes.
            activity.finish();
        }
    }
}
