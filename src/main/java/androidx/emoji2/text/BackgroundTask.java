/*
 * A Runnable with three argument slots and a mode. Mode 3 is the startup step: it reads the grid
 * span count, restores or draws the level subtype, and configures the splash gate. Mode 5 commits
 * one key and value through Analytics, and other modes do nothing. Each mode expects its slots to
 * hold the types it casts to.
 */
package androidx.emoji2.text;

/** The app's background tasks: the mode picks what runs with the three arguments. */
public final class BackgroundTask implements Runnable {
    public final int mode;
    public final Object first;
    public final Object second;
    public final Object third;

    public BackgroundTask(Object first, Object second, Object third, int mode) {
        this.first = first;
        this.second = second;
        this.third = third;
        this.mode = mode;
    }

    @Override
    public void run() {
        switch (this.mode) {
            case 3: {
                // The startup thread: the level set is drawn once ("2Q" keeps it), then the gate loads it
                com.solmevel.crossword.GlobalApp app = (com.solmevel.crossword.GlobalApp) this.second;
                app.splash.SplashGate gate = (app.splash.SplashGate) this.first;
                // The span count goes into the shared static before the gate is configured.
                common.FlagHolder.spanCount = app.getResources().getInteger(com.solmevel.crossword.R.integer.GAME_SPAN);
                storage.Analytics analytics = storage.Analytics.getInstance(app);
                String subtype = analytics.store.getString("2Q");
                // gate.dismissed is true exactly when no subtype was stored. It is set before the
                // fallback below replaces the null.
                gate.dismissed = subtype == null;
                if (subtype == null) {
                    // nextInt(3) gives 0 to 2, so a newly drawn subtype is "1", "2" or "3". This
                    // step does not write it back to the store.
                    subtype = Integer.toString(com.solmevel.crossword.GlobalApp.random.nextInt(3) + 1);
                }
                gate.configure(app, subtype, analytics);
                break;
            }
            case 5:
                // Keeps one setting of the store on the device
                ((storage.Analytics) this.first).commit((String) this.second, (String) this.third);
                break;
            default:
                break;
        }
    }
}
