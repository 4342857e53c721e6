/*
 * Static helpers for the rating-request spacing and an SDK level check.
 */
package util;

import android.os.Build;

/** Small number helpers. */
public final class MathUtils {

    private MathUtils() {
    }

    /** Games to wait before the next rating request, after n requests: 5, 10, 15, ... */
    public static int ratingInterval(int n) {
        // n = 2 gives 3 × 5 = 15; negative n counts as 0.
        return (Math.max(n, 0) + 1) * 5;
    }

    public static boolean isAtLeastTiramisu() {
        return Build.VERSION.SDK_INT >= 33;
    }
}
