package app.support;

/**
 * The consent dialogs' shared helper instance. The rest of this class, library code that nothing
 * in the app reaches, stays out of the build in GraphicsHelperLibrary.java.
 */
public final class GraphicsHelper {

    // --- Singleton ---
    public static GraphicsHelper instance;

    /**
     * Synchronized so that concurrent first calls build only one instance. That instance is made
     * with the int constructor.
     */
    public static synchronized GraphicsHelper getInstance() {
        if (instance == null) {
            instance = new GraphicsHelper(0);
        }
        return instance;
    }

    public GraphicsHelper(int i) {
    }
}
