// Stand-in for Firebase core (outside code): the one app instance and its components.
package appcore;

import android.content.Context;

import configapi.ConfigComponent;

import java.util.HashMap;
import java.util.Map;

public final class CoreApp {
    public static CoreApp instance;

    public final Map<Class<?>, Object> components = new HashMap<>();

    private CoreApp(Context context) {
        components.put(ConfigComponent.class, new ConfigComponent(context));
    }

    public static synchronized CoreApp getInstance() {
        if (instance == null) {
            throw new IllegalStateException("Default CoreApp is not initialized in this process. Make sure to call CoreApp.initialize(Context) first.");
        }
        return instance;
    }

    /**
     * Always builds the app, where Firebase's initializeApp(Context) returns null when no options
     * are found in the resources.
     */
    public static synchronized CoreApp initialize(Context context) {
        if (instance == null) {
            instance = new CoreApp(context.getApplicationContext());
        }
        return instance;
    }

    /** Nothing deletes the app here, so it is always active. */
    public void ensureActive() {
    }
}
