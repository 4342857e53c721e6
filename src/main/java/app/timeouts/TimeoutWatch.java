/*
 * awaitExpired never blocks or throws and always returns the shared idleMarker, and onExpired does
 * nothing, so a caller looping on it never gets an expiry to act on.
 */
package app.timeouts;

// A timeout the watchdog thread fires. Nothing registers a watch here, so the queue is always idle.
public class TimeoutWatch {
    public static TimeoutWatch idleMarker = new TimeoutWatch();

    // Returns the next expired watch, or idleMarker when nothing is watched.
    public static TimeoutWatch awaitExpired() throws InterruptedException {
        return idleMarker;
    }

    public void onExpired() {
    }
}
