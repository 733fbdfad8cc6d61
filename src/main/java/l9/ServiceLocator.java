package l9;

import android.content.Context;
import android.content.pm.PackageManager;

import com.google.gson.Gson;

import usage.UsageCounter;

/**
 * App version lookup and JSON parsing of stored records.
 */
public class ServiceLocator {
    public static String TAG = "ServiceLocator";

    /**
     * Returns "" instead of throwing when the package can't be looked up, so callers always get a
     * string.
     */
    public static String getAppVersion(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    /**
     * The JSON as an object of the class, or null when there is no JSON.
     */
    public static Object fromJson(String json, Class cls) {
        // A missing preference reads as "", which lands here and gives null rather than a Gson
        // error.
        if (json == null || json.length() == 0) {
            return null;
        }
        // Malformed JSON still throws from Gson. The caller casts the result to the class it
        // passed.
        return new Gson().fromJson(json, cls);
    }

    public static Object parse(String json, Class cls) { return fromJson(json, cls); }

    /**
     * The stored user state, or null when none is stored.
     */
    public static Object get(Context context, Class cls) {
        // Reads a fresh preferences wrapper on each call, so it sees the latest committed state.
        return fromJson(new UsageCounter(context).getStateJson(), cls);
    }
}
