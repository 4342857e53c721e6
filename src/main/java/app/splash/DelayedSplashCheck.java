package app.splash;

// Posted by SplashGate.checkReady to test the gate again later.
public final class DelayedSplashCheck implements Runnable {
    public final int mode;
    public final SplashGate gate;

    public DelayedSplashCheck(SplashGate gate, int mode) {
        this.mode = mode;
        this.gate = gate;
    }

    /**
     * Each run re-tests the gate, which posts another check while it stays closed.
     */
    @Override
    public final void run() {
        int target = this.mode;
        SplashGate.checkReady(gate);
    }
}
