/*
 * Math.round rounds halves up: 2.5 gives 3 and −2.5 gives −2.
 */
package mathutil;

public final class MathUtils {
    public static int round(float value) {
        return Math.round(value);
    }
}
