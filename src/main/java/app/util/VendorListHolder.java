/*
 * Keeps string settings in a concurrent map and level states in the int array of an AnalyticsData,
 * where level n is stored at index n+1; the state methods are synchronized because setState may
 * swap in a new array.
 */
package app.util;

import storage.AnalyticsData;

import java.util.Arrays;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The in-memory side of the preferences store: the key/value settings and the level states.
 * Level state bits: 0-1 playability (0 locked, 1 solved, 2 open), 2-3 progress, 4+ solved words.
 */
public final class VendorListHolder {

    public final Map<String, String> cache = new ConcurrentHashMap<>();
    public final AnalyticsData progress = new AnalyticsData();

    public String getString(String key) {
        return cache.get(key);
    }

    public synchronized int getState(int level) {
        int[] states = progress.states;
        // A level past the array's end reads as 0, so a level with no saved state counts as
        // locked.
        return level + 1 < states.length ? states[level + 1] : 0;
    }

    public synchronized void setState(int level, int state) {
        if (level + 1 >= progress.states.length) {
            // Growing to level+33 leaves spare zeroed slots for the following levels; e.g. a
            // 10-slot array and level 20 become 53 slots.
            progress.states = Arrays.copyOf(progress.states, level + 33);
        }
        progress.states[level + 1] = state;
    }
}
