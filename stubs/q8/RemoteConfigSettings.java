// Stand-in for Firebase Remote Config (not served): FirebaseRemoteConfigSettings and its Builder.
package q8;

public class RemoteConfigSettings {

    public static class Builder {
        public Builder setFetchInterval(long seconds) {
            return this;
        }

        public RemoteConfigSettings build() {
            return new RemoteConfigSettings();
        }
    }
}
