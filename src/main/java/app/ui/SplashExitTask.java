/*
 * A Runnable that carries a splash object, an activity, a content flag and a mode, and acts only
 * in mode 1; every other mode returns at once. In mode 1 it skips an activity that is finishing or
 * destroyed. It sets the host's layout only when content is asked for and no view with the
 * splash's view id exists, then always calls setUpContent once.
 */
package app.ui;

import android.app.Activity;

import app.glyphs.LetterGlyphs;
import app.splash.SplashHost;

/** Runs on the UI thread once the splash gate opens. */
public final class SplashExitTask implements Runnable {
    public final LetterGlyphs splash;
    public final Activity activity;
    public final boolean showContent;
    public final int mode;

    public SplashExitTask(LetterGlyphs splash, Activity activity, boolean showContent, int mode) {
        this.splash = splash;
        this.activity = activity;
        this.showContent = showContent;
        this.mode = mode;
    }

    @Override
    public void run() {
        switch (this.mode) {
            case 1: {
                // The host's layout replaces the splash, then the host builds its screen once.
                if (this.activity.isFinishing() || this.activity.isDestroyed()) {
                    return;
                }
                // The cast requires splash.host to be a SplashHost; any other host type throws
                // ClassCastException here.
                SplashHost host = (SplashHost) this.splash.host;
                if (this.showContent && this.activity.findViewById(this.splash.viewId) == null) {
                    this.activity.setContentView(host.getLayoutResId());
                }
                host.setUpContent();
                break;
            }
            default:
                break;
        }
    }
}
