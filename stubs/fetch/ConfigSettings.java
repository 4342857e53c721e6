// Stand-in for Firebase Remote Config (outside code): the stored fetch settings.
package fetch;

import android.content.SharedPreferences;

public final class ConfigSettings {
    public final SharedPreferences prefs;

    public ConfigSettings(SharedPreferences prefs) {
        this.prefs = prefs;
    }
}
