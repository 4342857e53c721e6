/*
 * Static fields shared across the app with no accessors or locking, plus refresh, which stamps
 * lastResumeTime from TimeSource in whole seconds.
 */
package common;

import time.TimeSource;

/** Process-wide flags shared by the screens, the startup thread and the ad code. */
public final class FlagHolder {

    /** Columns of the level grid (R.integer.GAME_SPAN), set by the startup thread. */
    public static int spanCount = 1;
    public static boolean useNeoLayout;

    /** Seconds of the last pause or resume of a screen; the start screen measures the time away. */
    public static long lastResumeTime;
    /** Install time ("cIT") in seconds; the first ads wait a few minutes after it. */
    public static long launchTime;

    /** Level indices opened from the start screen, refreshed there on return. */
    public static int pendingCount;
    /**
     * Fixed at ten entries; the writer in Crossword checks pendingCount against this length, so
     * levels opened after the tenth are not queued.
     */
    public static final int[] pendingPositions = new int[10];
    /** Set when the progress was wiped: the start screen redraws its visible cells and scrolls up. */
    public static boolean scrollerMode;

    public static int npa;
    /** Non-personalised ads ("cNPA" is "Y"). */
    public static boolean npaFlag;
    /** First launch of the app ("cMI"). */
    public static boolean cmiFlag;
    public static long seed;

    private FlagHolder() {
    }

    /** Called by the screens on pause and resume. */
    public static void refresh() {
        // The stamp has a resolution of one second, so two calls within the same second store the
        // same value.
        lastResumeTime = TimeSource.nowSeconds();
    }
}
