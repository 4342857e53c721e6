// Stand-in for Firebase Remote Config (outside code). There is no config server here: the fetch reads
// key=value lines (java.util.Properties) from the file that the system property crossword.remoteconfig
// names. With the property unset or the file unreadable the fetch fails, and the defaults stay.
package fetch;

import configdata.ConfigCache;

import executors.TaskExecutor;

import tasks.ExecutorHolder;

public final class FetchHandler {
    public static final String SOURCE_PROPERTY = "crossword.remoteconfig";
    public static final long defaultFetchIntervalSeconds = 43200L;

    public final ConfigSettings settings;
    /** The last fetched values, not yet active. */
    public final ConfigCache configCache = new ConfigCache();
    /**
     * This is the direct executor, so fetch continuations run on the completing thread, while
     * Firebase passes the fetch handler a background executor.
     */
    public final TaskExecutor executor = ExecutorHolder.defaultExecutor;

    public FetchHandler(ConfigSettings settings) {
        this.settings = settings;
    }
}
