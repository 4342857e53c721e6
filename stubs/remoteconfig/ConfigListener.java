// Stand-in for Firebase Remote Config (outside code): the step after a successful fetch, which activates it.
package remoteconfig;

import configapi.ConfigClient;

import tasks.TaskContinuation;
import tasks.TaskImpl;

public final class ConfigListener implements TaskContinuation {
    public final ConfigClient client;

    public ConfigListener(ConfigClient client) {
        this.client = client;
    }

    @Override
    public TaskImpl toTask(Object obj) {
        return client.activate();
    }
}
