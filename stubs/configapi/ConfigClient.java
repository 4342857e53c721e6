// Stand-in for Firebase Remote Config (outside code): the client. A value comes from the active set
// (the last fetch that was activated), else from the defaults, else it is "".
package configapi;

import android.content.Context;

import configdata.ConfigCache;
import configdata.ConfigContainer;

import executors.TaskExecutor;

import fetch.ConfigSettings;
import fetch.FetchHandler;

import tasks.ExecutorHolder;
import tasks.TaskImpl;

public final class ConfigClient {
    public final ConfigCache defaults = new ConfigCache();
    public final ConfigCache active = new ConfigCache();
    public final TaskExecutor executor = ExecutorHolder.defaultExecutor;
    public final FetchHandler fetchHandler;

    public ConfigClient(Context context) {
        this.fetchHandler = new FetchHandler(new ConfigSettings(
                context.getSharedPreferences("frc_settings", Context.MODE_PRIVATE)));
    }

    public String getString(String key) {
        String value = active.get(key);
        if (value == null) {
            value = defaults.get(key);
        }
        return value == null ? "" : value;
    }

    /** Makes the last fetch active; the result is true when that changed the active set. */
    public TaskImpl activate() {
        // The task is complete before it is returned, while the library's activate finishes later
        // on its executor.
        ConfigContainer fetched = fetchHandler.configCache.current;
        ConfigContainer current = active.current;
        TaskImpl task = new TaskImpl();
        if (fetched == null || (current != null && !fetched.fetchTime.after(current.fetchTime))) {
            task.setResult(Boolean.FALSE);
        } else {
            active.put(fetched);
            task.setResult(Boolean.TRUE);
        }
        return task;
    }
}
