package utils;

import android.app.Activity;
import android.content.Intent;

import analytics.Analytics;

/**
 * Shares the app's store link through the apps that take plain text.
 */
public class ShareHelper {

    /**
     * The event is logged before the chooser opens, even when the user then shares nothing.
     */
    public static void shareApp(Activity activity, String event) {
        Analytics.logEvent(0, "", "", event);
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        // The link is built from the running package name, so each application id shares its own
        // store page.
        intent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=" + activity.getPackageName());
        // The chooser is shown even when a default app for plain text exists.
        activity.startActivity(Intent.createChooser(intent, "Share app using..."));
    }
}
