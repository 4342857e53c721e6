// Stand-in for Firebase Remote Config (outside code): the component that owns the one client.
package configapi;

import android.content.Context;

public final class ConfigComponent {
    private final ConfigClient client;

    public ConfigComponent(Context context) {
        this.client = new ConfigClient(context);
    }

    public ConfigClient getClient() {
        return client;
    }
}
