// Stand-in for Firebase Remote Config (not served): the task body of setConfigSettingsAsync, which applies the settings.
package q8;

import java.util.concurrent.Callable;

public class RemoteConfigSetter implements Callable<Void> {
    private final RemoteConfig remoteConfig;
    private final RemoteConfigSettings settings;

    public RemoteConfigSetter(RemoteConfig remoteConfig, RemoteConfigSettings settings) {
        this.remoteConfig = remoteConfig;
        this.settings = settings;
    }

    @Override
    public Void call() {
        remoteConfig.settings = settings;
        return null;
    }
}
