// Stand-in for Firebase Remote Config (outside code): holds one config set (the defaults, the last
// fetched or the active values) in memory.
package configdata;

import tasks.TaskImpl;

public final class ConfigCache {
    public ConfigContainer current;

    /**
     * Complete on return; the library's cache finishes only after writing a file.
     */
    public synchronized TaskImpl put(ConfigContainer container) {
        current = container;
        return load();
    }

    public synchronized TaskImpl load() {
        TaskImpl task = new TaskImpl();
        task.setResult(current);
        return task;
    }

    /** The value of key in this set, or null. */
    public synchronized String get(String key) {
        if (current == null || !current.configs.has(key)) {
            return null;
        }
        return current.configs.optString(key);
    }
}
