// Stand-in for Firebase Remote Config (not served): FirebaseRemoteConfig; there is no config server, so it keeps its defaults.
package q8;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executor;

public class RemoteConfig {
    private static RemoteConfig instance;

    /**
     * Runs the settings update (the SDK's background executor; here in the calling thread).
     */
    public final Executor executor = Runnable::run;
    private final Map<String, Object> defaults = new HashMap<>();

    public static synchronized RemoteConfig getInstance() {
        if (instance == null) {
            instance = new RemoteConfig();
        }
        return instance;
    }

    public void setDefaults(Map<String, Object> values) {
        defaults.putAll(values);
    }

    /**
     * No server to ask: the fetch succeeds with nothing new.
     */
    public Task<Void> fetch() {
        return Tasks.forResult(null);
    }

    /**
     * Nothing was fetched, so nothing new becomes active.
     */
    public Task<Boolean> activate() {
        return Tasks.forResult(false);
    }

    /**
     * The default value of the key, or "" when it has none.
     */
    public String getString(String key) {
        Object value = defaults.get(key);
        return value == null ? "" : String.valueOf(value);
    }
}
