/*
 * Collects writes into one editor created at construction. Nothing reaches storage until a caller
 * applies or commits that editor.
 */
package prefs;

import android.content.SharedPreferences;

import app.contracts.PreferenceStore;

/** Writes into one SharedPreferences through one editor; the callers apply() when done. */
public final class PreferenceWriter implements PreferenceStore {
    public final SharedPreferences prefs;
    public final SharedPreferences.Editor editor;

    public PreferenceWriter(SharedPreferences prefs) {
        this.prefs = prefs;
        this.editor = prefs.edit();
    }

    /**
     * The value comes first here, the reverse of SharedPreferences.Editor.putInt.
     */
    public void putInt(int value, String key) {
        editor.putInt(key, value);
    }

    public void putString(String key, String value) {
        editor.putString(key, value);
    }
}
