/*
 * Static helpers that hide API-level differences: a permission check that handles the notification
 * permission specially before Android 13, and a color lookup that picks its resource call by SDK
 * level.
 */
package app.compat;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;

import util.MathUtils;

import notification.NotificationChecker;

public abstract class PermissionCompat {

    public static final Object lock = new Object();

    public static int hasPermission(Context context, String permission) {
        // A null permission fails at once with NullPointerException rather than reaching the
        // checks below.
        if (permission == null) {
            throw new NullPointerException("permission must be non-null");
        }

        // Before Android 13 there is no runtime notification permission; report whether notifications are enabled.
        if (!MathUtils.isAtLeastTiramisu()
                && TextUtils.equals(Manifest.permission.POST_NOTIFICATIONS, permission)) {
            return new NotificationChecker(context).areEnabled() ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED;
        }

        // Every other case is checked against this process's own pid and uid and returns GRANTED
        // or DENIED.
        return context.checkPermission(permission, android.os.Process.myPid(), android.os.Process.myUid());
    }

    public static int getColorCompat(Context context, int color) {
        // From Marshmallow on, the lookup goes through ColorCompat; older levels use the Resources
        // call directly.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
            return ColorCompat.getColor(context, color);
        } else {
            return context.getResources().getColor(color);
        }
    }
}
