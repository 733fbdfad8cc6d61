// Stand-in for Firebase Remote Config (not served): the task body of setConfigSettingsAsync; with no config server, the settings change nothing.
package q8;

import java.util.concurrent.Callable;

public class RemoteConfigSetter implements Callable<Void> {

    public RemoteConfigSetter(RemoteConfig remoteConfig, RemoteConfigSettings settings) {
    }

    @Override
    public Void call() {
        return null;
    }
}
