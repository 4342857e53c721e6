// Stand-in for Firebase Remote Config (outside code): stores the fetch settings (timeout and minimum
// fetch interval, in seconds). The int tag changes nothing.
package configapi;

import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;

import java.util.concurrent.Callable;

public final class ConfigTask implements Callable<Object> {
    public final ConfigClient client;
    public final FirebaseRemoteConfigSettings settings;

    public ConfigTask(ConfigClient client, int tag, FirebaseRemoteConfigSettings settings) {
        this.client = client;
        this.settings = settings;
    }

    @Override
    public Object call() {
        client.fetchHandler.settings.prefs.edit()
                .putLong("fetch_timeout_in_seconds", settings.fetchTimeoutInSeconds)
                .putLong("minimum_fetch_interval_in_seconds", settings.minimumFetchIntervalInSeconds)
                .commit();
        return null;
    }
}
