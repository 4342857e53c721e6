package androidx.emoji2.text;

/** The app's background tasks: the mode picks what runs with the three arguments. */
public final class m_2 implements Runnable {
    public final int a;
    public final Object b;
    public final Object c;
    public final Object d;

    public m_2(Object first, Object second, Object third, int mode) {
        this.b = first;
        this.c = second;
        this.d = third;
        this.a = mode;
    }

    @Override
    public void run() {
        switch (this.a) {
            case 3: {
                // The startup thread: the level set is drawn once ("2Q" keeps it), then the gate loads it
                com.solmevel.crossword.GlobalApp app = (com.solmevel.crossword.GlobalApp) this.c;
                app.splash.SplashGate gate = (app.splash.SplashGate) this.b;
                common.FlagHolder.spanCount = app.getResources().getInteger(com.solmevel.crossword.R.integer.GAME_SPAN);
                storage.Analytics analytics = storage.Analytics.getInstance(app);
                String subtype = analytics.store.getString("2Q");
                gate.dismissed = subtype == null;
                if (subtype == null) {
                    subtype = Integer.toString(com.solmevel.crossword.GlobalApp.random.nextInt(3) + 1);
                }
                gate.configure(app, subtype, analytics);
                break;
            }
            case 5:
                // Keeps one setting of the store on the device
                ((storage.Analytics) this.b).commit((String) this.c, (String) this.d);
                break;
            default:
                break;
        }
    }
}
