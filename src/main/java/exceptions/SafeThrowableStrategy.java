/*
 * Records exception as suppressed on cause. It uses Throwable.addSuppressed directly unless the
 * stored SDK version is known to be older.
 */
package exceptions;

import platform.ThrowableHelper;

import checks.ArgChecks;

public class SafeThrowableStrategy extends ThrowableHelper {
    @Override
    public final void addSuppressed(Throwable cause, Throwable exception) {
        ArgChecks.notNull(cause, "cause");
        ArgChecks.notNull(exception, "exception");
        // A null version counts as new enough. For example, 18 goes to the base class and 19 or
        // null calls Throwable.addSuppressed.
        Integer sdkVersion = SdkVersionHolder.sdkVersion;
        // Known SDK versions below 19 fall back to the base implementation
        if (sdkVersion == null || sdkVersion.intValue() >= 19) {
            // Throwable.addSuppressed exists on Android only from API 19, hence the guard.
            cause.addSuppressed(exception);
        } else {
            super.addSuppressed(cause, exception);
        }
    }
}
