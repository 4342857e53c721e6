package androidx.activity;

/** The app's small tasks for several screens: the mode picks what runs on the owner. */
public final class b_2 implements Runnable {
    public final int a;
    public final Object b;

    public b_2(int mode, Object owner) {
        this.a = mode;
        this.b = owner;
    }

    @Override
    public void run() {
        switch (this.a) {
            case 11:
                // Keeps the store's level states on the device
                ((storage.Analytics) this.b).commitProgress();
                break;
            case 12:
                // The consent wait dialog's tick
                app.consent.ConsentManager.waitTick((app.ads2.AboutMcpDialog) this.b);
                break;
            default:
                break;
        }
    }
}
