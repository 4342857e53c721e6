/*
 * Static checks that throw NullPointerException with a message naming the parameter or expression,
 * plus an equality test that accepts nulls.
 */
package checks;

/**
 * The null and equality checks the Kotlin-compiled parts call. notNull, check and checkNotNull are the same
 * parameter check under the names their callers use.
 */
public final class ArgChecks {
    private ArgChecks() {
    }

    public static void checkNotNullParameter(Object value, String name) {
        if (value == null) {
            throw new NullPointerException("Parameter specified as non-null is null: " + name);
        }
    }

    public static void notNull(Object value, String name) {
        checkNotNullParameter(value, name);
    }

    public static void check(Object value, String name) {
        checkNotNullParameter(value, name);
    }

    public static void checkNotNull(Object value, String name) {
        checkNotNullParameter(value, name);
    }

    /**
     * Differs from the parameter check only in its message, which puts the expression text first.
     */
    public static void checkNotNullExpressionValue(Object value, String expression) {
        if (value == null) {
            throw new NullPointerException(expression + " must not be null");
        }
    }

    /**
     * Two nulls are equal, and a null first with a non-null second is not; otherwise first's
     * equals decides, so an asymmetric equals makes the result depend on argument order.
     */
    public static boolean areEqual(Object first, Object second) {
        return first == null ? second == null : first.equals(second);
    }
}
