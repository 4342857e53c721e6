package app.ui;

import android.app.Activity;

import app.glyphs.LetterGlyphs;
import app.splash.SplashHost;

/** Runs on the UI thread once the splash gate opens. */
public final class SplashExitTask implements Runnable {
    public final LetterGlyphs a;
    public final Activity b;
    public final boolean c;
    public final int d;

    public SplashExitTask(LetterGlyphs helper, Activity activity, boolean showContent, int mode) {
        this.a = helper;
        this.b = activity;
        this.c = showContent;
        this.d = mode;
    }

    @Override
    public void run() {
        switch (this.d) {
            case 1: {
                // The host's layout replaces the splash, then the host builds its screen once.
                if (this.b.isFinishing() || this.b.isDestroyed()) {
                    return;
                }
                SplashHost host = (SplashHost) this.a.host;
                if (this.c && this.b.findViewById(this.a.viewId) == null) {
                    this.b.setContentView(host.getLayoutResId());
                }
                host.setUpContent();
                break;
            }
            default:
                break;
        }
    }
}
