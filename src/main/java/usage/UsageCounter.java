/*
 * Reads and writes one private SharedPreferences file holding the free message count, the stored
 * user state JSON and the config JSON. Each instance opens its own editor when it is constructed,
 * and every write is committed synchronously. loadConfig seeds the count from the config only
 * once, so later config loads keep the count as it is.
 */
package usage;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

/**
 * The app's preferences: free message count, stored user state JSON and config JSON.
 */
public class UsageCounter {
    public static final String PREFS_NAME = "app_preferences";
    public static final String KEY_COUNT = "default_msg_count";
    public static final String KEY_STATE = "state_json";
    public static final String KEY_CONFIG = "config_json";

    public Context context;
    public SharedPreferences sharedPreferences;
    public SharedPreferences.Editor editor;

    public UsageCounter(Context context) {
        this.context = context;
        this.sharedPreferences = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        this.editor = sharedPreferences.edit();
    }

    public Context getContext() {
        return context;
    }

    /**
     * Free messages left.
     */
    public int getCount() {
        // Reads 0 until loadConfig seeds the value.
        return sharedPreferences.getInt(KEY_COUNT, 0);
    }

    public int getUsageCount() { return getCount(); }
    public int getRemaining() { return getCount(); }
    public int getRemainingCount() { return getCount(); }

    public String getStateJson() {
        // Returns the default when nothing is stored, which ServiceLocator.fromJson turns into
        // null.
        return sharedPreferences.getString(KEY_STATE, "");
    }

    public void saveStateJson(String json) {
        editor.putString(KEY_STATE, json).commit();
    }

    public String getConfigJson() {
        return sharedPreferences.getString(KEY_CONFIG, "");
    }

    /**
     * Keeps the config JSON and, the first time, takes the free message count from it.
     */
    public void loadConfig(String json) {
        if (json == null) {
            return;
        }
        editor.putString(KEY_CONFIG, json);
        // Once the count key exists, later configs never overwrite it, even when they carry a
        // different default_msg_count.
        if (!sharedPreferences.contains(KEY_COUNT)) {
            editor.putInt(KEY_COUNT, new Gson().fromJson(json, JsonObject.class).get(KEY_COUNT).getAsInt());
        }
        // The config string and the seeded count are written together in a single commit.
        editor.commit();
    }
}
