// Stand-in for Firebase Remote Config (outside code): stores the fetch settings (timeout and minimum
// fetch interval, in seconds). The int is the tag the minifier gave the lambda; it changes nothing.
package configapi;

import androidx.emoji2.text.u_2;

import java.util.concurrent.Callable;

public final class ConfigTask implements Callable<Object> {
    public final ConfigClient client;
    public final u_2 settings;

    public ConfigTask(ConfigClient client, int tag, u_2 settings) {
        this.client = client;
        this.settings = settings;
    }

    @Override
    public Object call() {
        client.fetchHandler.settings.prefs.edit()
                .putLong("fetch_timeout_in_seconds", settings.a)
                .putLong("minimum_fetch_interval_in_seconds", settings.b)
                .commit();
        return null;
    }
}
