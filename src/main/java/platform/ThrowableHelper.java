/*
 * Throwable rejects null and rejects a throwable suppressing itself.
 */
package platform;

// Records a suppressed exception on its cause.
public class ThrowableHelper {
    public void addSuppressed(Throwable cause, Throwable exception) {
        cause.addSuppressed(exception);
    }
}
