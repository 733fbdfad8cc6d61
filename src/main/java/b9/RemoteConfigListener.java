package b9;

import androidx.annotation.NonNull;

import com.app.ai.essay.writer.R;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.lib.chat.gpt.main.activity.SplashActivity;

import q8.RemoteConfig;

/**
 * When the remote config fetch completes, activates it and hands the config JSON under the
 * common key to the splash's preferences.
 */
public class RemoteConfigListener implements OnCompleteListener<Void> {
    public final SplashActivity splash;
    public final RemoteConfig remoteConfig;

    public RemoteConfigListener(SplashActivity splash, RemoteConfig remoteConfig) {
        this.splash = splash;
        this.remoteConfig = remoteConfig;
    }

    @Override
    public void onComplete(@NonNull Task<Void> task) {
        // On failure, loadConfig is not called.
        if (task.isSuccessful()) {
            remoteConfig.activate();
            // Reads one JSON string. Its key name comes from a string resource.
            splash.preferences.loadConfig(remoteConfig.getString(splash.getString(R.string.common_key_of_firebase_remote_config)));
        }
    }
}
