package app.dynamite;

import app.timeouts.TimeoutWatch;

// Thread with two roles, picked by mode:
//   0 = the "GmsDynamite" thread that lowers its priority and waits forever;
//   1 = the daemon "Okio Watchdog" thread that fires expired timeouts.
public final class DynamiteWatchdogThread extends Thread {
    public final int mode;

    public DynamiteWatchdogThread() {
        super("Okio Watchdog");
        mode = 1;
        // Daemon, so a pending watch never keeps the process from exiting.
        setDaemon(true);
    }

    private final void waitForever() {
        // 19 is Android's lowest thread priority, THREAD_PRIORITY_LOWEST.
        android.os.Process.setThreadPriority(19);
        synchronized (this) {
            try {
                // Any wakeup just waits again; only an interrupt ends the thread.
                while (true) {
                    wait();
                }
            } catch (InterruptedException e) {
            }
        }
    }

    @Override
    public final void run() {
        switch (mode) {
            case 0:
                waitForever();
                return;
            default:
                while (true) {
                    // An interrupt restarts the wait loop instead of ending the thread.
                    try {
                        while (true) {
                            TimeoutWatch expired;
                            synchronized (TimeoutWatch.class) {
                                expired = TimeoutWatch.awaitExpired();
                                // Woke without an expired watch; wait again.
                                if (expired == null) {
                                    continue;
                                }
                                // The idle marker means there is nothing left to watch.
                                if (expired == TimeoutWatch.idleMarker) {
                                    // The thread ends here, clearing idleMarker while it still
                                    // holds the class lock.
                                    TimeoutWatch.idleMarker = null;
                                    return;
                                }
                            }
                            // Called outside the lock, so a slow callback does not block other
                            // TimeoutWatch users.
                            expired.onExpired();
                        }
                    } catch (InterruptedException e) {
                    }
                }
        }
    }

    /**
     * Non-daemon mode 0 thread that findOrStartLoaderThread starts inside the dynamiteLoader
     * group.
     */
    public DynamiteWatchdogThread(ThreadGroup group) {
        super(group, "GmsDynamite");
        mode = 0;
    }
}
