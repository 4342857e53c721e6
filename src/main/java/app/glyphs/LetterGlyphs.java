/*
 * Shows the splash layout, registers itself as the gate's exit callback and arms a one-second
 * timer on the main looper, then asks SplashGate whether the app may proceed. All state is shared
 * through the GlobalApp's SplashGate and guarded by that gate's monitor. The handler is created
 * once and reused by later attaches. Because it sets a content view, attach belongs on the main
 * thread.
 */
package app.glyphs;

import android.os.Handler;
import android.os.Looper;

import app.splash.SplashGate;
import app.splash.SplashHost;

import com.solmevel.crossword.GlobalApp;
import com.solmevel.crossword.R;

/**
 * The splash helper of an activity: shows the splash until the app's startup gate opens, then
 * SplashExitTask puts the activity's own content (the one holding viewId) in place.
 */
public final class LetterGlyphs {

    /** The shortest time the splash stays at a cold start. */
    private static final long SPLASH_MILLIS = 1000L;

    public final int viewId;
    public Object host;

    public LetterGlyphs(int viewId) {
        this.viewId = viewId;
    }

    public void attach(SplashHost host, GlobalApp app) {
        this.host = host;
        SplashGate gate = app.startupConfig;
        host.getActivity().setContentView(R.layout.splash);
        boolean timedOut;
        // The gate's lock covers the callback, the handler and the timedOut read, so two
        // activities attaching at once do not each create a handler.
        synchronized (gate) {
            gate.exitCallback = this;
            if (gate.handler == null) {
                gate.handler = new Handler(Looper.getMainLooper());
            }
            timedOut = gate.timedOut;
        }
        // Once the gate has timed out no new timer is posted, so an attach after the first cold
        // start does not wait another second.
        if (!timedOut) {
            // The handler runs on the main looper, so markTimedOut runs on the UI thread
            // SPLASH_MILLIS (1000 ms) later.
            gate.handler.postDelayed(gate::markTimedOut, SPLASH_MILLIS);
        }
        SplashGate.checkReady(gate);
    }
}
