/*
 * Throws IllegalStateException carrying any value a caller cannot handle.
 */
package app.support;

/** Stops a run that met a value it has no way to handle. */
public final class Checks {

    private Checks() {
    }

    public static void unexpected(Object value) {
        throw new IllegalStateException("unexpected: " + value);
    }
}
