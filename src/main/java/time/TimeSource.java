/*
 * Integer division drops the milliseconds, so 1999 ms gives 1 second.
 */
package time;

/** Wall-clock time in seconds, the unit of every stored time ("cIT", "cNAT", ...). */
public final class TimeSource {

    private TimeSource() {
    }

    public static long nowSeconds() {
        return System.currentTimeMillis() / 1000L;
    }
}
