// Stand-in for Firebase Remote Config (outside code): the fetch. It runs once the cached fetch is loaded;
// a cached fetch younger than the minimum interval is kept, else the values are read from the source
// that FetchHandler names and become the new fetched set.
package fetch;

import com.google.android.gms.tasks.Task;

import configdata.ConfigContainer;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.Date;
import java.util.Properties;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import tasks.TaskContinuation;
import tasks.TaskImpl;

public final class FetchCallable implements TaskContinuation {
    public final FetchHandler handler;
    public final long minimumIntervalSeconds;

    public FetchCallable(FetchHandler handler, long minimumIntervalSeconds) {
        this.handler = handler;
        this.minimumIntervalSeconds = minimumIntervalSeconds;
    }

    @Override
    public TaskImpl toTask(Object cachedTask) {
        Task cached = (Task) cachedTask;
        ConfigContainer last = cached.isSuccessful() ? (ConfigContainer) cached.getResult() : null;
        if (last != null && last.fetchTime.getTime() + minimumIntervalSeconds * 1000L > System.currentTimeMillis()) {
            return handler.configCache.load();
        }
        TaskImpl task = new TaskImpl();
        // Values come from a local Properties file named by a system property, where Firebase
        // Remote Config requests them from its backend over the network.
        String path = System.getProperty(FetchHandler.SOURCE_PROPERTY);
        if (path == null || path.isEmpty()) {
            task.setException(new IOException("No remote config source: " + FetchHandler.SOURCE_PROPERTY + " is not set"));
            return task;
        }
        Properties values = new Properties();
        try (Reader reader = new InputStreamReader(new FileInputStream(path), StandardCharsets.UTF_8)) {
            values.load(reader);
        } catch (IOException e) {
            task.setException(e);
            return task;
        }
        try {
            JSONObject configs = new JSONObject();
            for (String key : values.stringPropertyNames()) {
                configs.put(key, values.getProperty(key));
            }
            return handler.configCache.put(new ConfigContainer(configs, new Date(), new JSONArray(), new JSONObject()));
        } catch (JSONException e) {
            task.setException(e);
            return task;
        }
    }
}
