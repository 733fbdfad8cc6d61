package app.analytics;

import android.util.Log;

import java.util.Map;

/**
 * Event log of the ad helpers; the analytics service is not part of the build, so each event is
 * one Logcat line.
 */
public class Tracker {
    public static final String TAG = "Tracker";
    public static Tracker instance;

    /**
     * Lazily creates the one shared instance on first call.
     */
    public static Tracker getInstance() {
        if (instance == null) {
            instance = new Tracker();
        }
        return instance;
    }

    public void logEvent(String name, Map<String, String> params) {
        // Null params log the bare name. Otherwise the map follows after a space, e.g. "ad_click
        // {id=7}".
        Log.i(TAG, params == null ? name : name + " " + params);
    }
}
