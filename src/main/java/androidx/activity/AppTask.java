/*
 * A Runnable whose run() picks its action from mode. Mode 11 commits the stored level progress
 * through storage.Analytics, mode 12 runs one countdown tick of the consent wait dialog, and other
 * modes do nothing.
 */
package androidx.activity;

/** The app's small tasks for several screens: the mode picks what runs on the owner. */
public final class AppTask implements Runnable {
    public final int mode;
    public final Object owner;

    public AppTask(int mode, Object owner) {
        this.mode = mode;
        this.owner = owner;
    }

    @Override
    public void run() {
        // owner must be the type its mode casts to, or run throws ClassCastException.
        switch (this.mode) {
            case 11:
                // Keeps the store's level states on the device
                ((storage.Analytics) this.owner).commitProgress();
                break;
            case 12:
                // The consent wait dialog's tick
                app.consent.ConsentManager.waitTick((app.ads2.AboutMcpDialog) this.owner);
                break;
            default:
                break;
        }
    }
}
