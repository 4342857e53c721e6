/*
 * Keeps the app's key-value settings and per-level states. Reads come straight from the in-memory
 * VendorListHolder. Writes update memory first, then queue a task on one daemon thread that writes
 * the "settings" or "levels" SharedPreferences file. Because that thread runs tasks in order,
 * flush can wait for all earlier writes by queueing an empty task. Level states are saved in two
 * steps: saveProgress snapshots them as a comma-separated list, and commitProgress writes the
 * latest snapshot.
 */
package storage;

import app.util.VendorListHolder;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The app's preferences and progress store. Reads come from memory; every write goes to memory
 * first and is then kept on the device by the executor (androidx.emoji2.text.BackgroundTask case 5 for a
 * setting, androidx.activity.AppTask case 11 for the level states).
 */
public final class Analytics {

    private static Analytics instance;

    private final Context context;
    public final VendorListHolder store = new VendorListHolder();
    /**
     * A single thread keeps writes in submit order, and as a daemon it does not keep the process
     * alive.
     */
    public final ExecutorService executor = Executors.newSingleThreadExecutor(r -> {
        Thread thread = new Thread(r, "store");
        thread.setDaemon(true);
        return thread;
    });
    private final SharedPreferences settings;
    private final SharedPreferences levels;
    private String pendingProgress;

    private Analytics(Context context) {
        this.context = context;
        this.settings = context.getSharedPreferences("settings", Context.MODE_PRIVATE);
        this.levels = context.getSharedPreferences("levels", Context.MODE_PRIVATE);
        // Every stored value enters the cache as text, whatever type it was saved as, which is why
        // getInt parses it back.
        for (Map.Entry<String, ?> e : settings.getAll().entrySet()) {
            store.cache.put(e.getKey(), String.valueOf(e.getValue()));
        }
        String saved = levels.getString("states", null);
        if (saved != null) {
            // "3,0,2" gives states [3, 0, 2] and count 3; an empty string gives no states and
            // count 0; with no entry at all, count stays -1.
            String[] parts = saved.isEmpty() ? new String[0] : saved.split(",");
            int[] states = new int[parts.length];
            for (int i = 0; i < parts.length; i++) {
                states[i] = Integer.parseInt(parts[i]);
            }
            store.progress.states = states;
            store.progress.count = parts.length;
        }
    }

    public static synchronized Analytics getInstance(Context context) {
        Context app = context.getApplicationContext();
        // The store is keyed on the application context; a different one builds a new store with
        // its own executor.
        if (instance == null || instance.context != app) {
            instance = new Analytics(app);
        }
        return instance;
    }

    public static Analytics get(Context context) {
        return getInstance(context);
    }

    public void put(String key, String value) {
        // Memory is updated first, so a read straight after put sees the new value before the
        // device write.
        store.cache.put(key, value);
        executor.execute(new androidx.emoji2.text.BackgroundTask(this, key, value, 5));
    }

    public int getInt(int defaultValue, String key) {
        String value = store.getString(key);
        try {
            // A missing or non-numeric value gives defaultValue: "12" gives 12, while "abc" gives
            // the default.
            return value == null ? defaultValue : Integer.parseInt(value);
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    /** Keeps one setting on the device; runs on the executor. */
    public void commit(String key, String value) {
        settings.edit().putString(key, value).commit();
    }

    /** Keeps the level states (already changed in the store) on the device. */
    public void saveState(int level, int state) {
        saveProgress();
        executor.execute(new androidx.activity.AppTask(11, this));
    }

    /** Takes a copy of the level states for the next commitProgress. */
    public void saveProgress() {
        StringBuilder sb = new StringBuilder();
        // Builds "3,0,2" from [3, 0, 2] while holding the store's lock. The result is then swapped
        // in under this object's lock, so commitProgress always reads a whole string.
        synchronized (store) {
            for (int state : store.progress.states) {
                sb.append(sb.length() == 0 ? "" : ",").append(state);
            }
        }
        synchronized (this) {
            pendingProgress = sb.toString();
        }
    }

    /** Writes the copy taken by saveProgress; runs on the executor. */
    public void commitProgress() {
        String text;
        synchronized (this) {
            text = pendingProgress;
        }
        // pendingProgress is null until the first saveProgress. If two snapshots come before one
        // commit, only the newer is written.
        if (text != null) {
            levels.edit().putString("states", text).commit();
        }
    }

    /** Waits until every queued write is on the device. */
    public void flush() {
        try {
            // The empty task runs only after every task queued before it, so get returns once
            // those writes are done; an interruption or failure just ends the wait.
            executor.submit(() -> { }).get();
        } catch (Exception ignore) {
        }
    }

    /** Starts a new random crossword: clears slot -1 and moves on to the next one. */
    public void resetState() {
        store.setState(-1, 0);
        saveState(-1, 0);
        // Moves the random level number on by one, so "cRL" 4 becomes 5, which nextRandomLevel
        // then returns.
        put("cRL", Integer.toString(getInt(0, "cRL") + 1));
    }

    /** The random crossword to play; the same one until resetState. */
    public int nextRandomLevel() {
        // Returns 0 until the first resetState.
        return getInt(0, "cRL");
    }
}
