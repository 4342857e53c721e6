/*
 * Wraps two Context calls so that callers can pass Android 13 receiver flags at any API level.
 * startForegroundCompat forwards straight to startForegroundService. registerReceiver hands the
 * flags to the platform on new levels. On older levels it turns a not-exported request without its
 * own permission into a registration guarded by a package-scoped permission.
 */
package app.compat;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Handler;

import ads.AdsInitializer;

public abstract class ReceiverCompat {
    /**
     * There is no version check here, so this needs API 26 or later, where startForegroundService
     * exists.
     */
    public static ComponentName startForegroundCompat(Context context, Intent service) {
        return context.startForegroundService(service);
    }

    public static Intent registerReceiver(
            Context context,
            BroadcastReceiver receiver,
            IntentFilter filter,
            String broadcastPermission,
            Handler scheduler,
            int flags) {
        // Android 13 and later take the export flags themselves, and Android 14 requires them.
        if (Build.VERSION.SDK_INT >= 33)
            return context.registerReceiver(receiver, filter, broadcastPermission, scheduler, flags);
        // Before that, a non-exported receiver without its own permission is guarded by the app's
        // dynamic receiver permission instead.
        if ((flags & Context.RECEIVER_NOT_EXPORTED) != 0 && broadcastPermission == null) {
            Object lock = PermissionCompat.lock;
            // Example: package a.b gives a.b.DYNAMIC_RECEIVER_NOT_EXPORTED_PERMISSION, so only
            // senders holding that permission reach the receiver.
            String permission = context.getPackageName() + ".DYNAMIC_RECEIVER_NOT_EXPORTED_PERMISSION";
            // The app itself must hold the permission; otherwise registration is refused with a
            // RuntimeException that names it.
            if (AdsInitializer.checkPermission(context, permission)
                    != PackageManager.PERMISSION_GRANTED) {
                throw new RuntimeException(
                        "Permission "
                                + permission
                                + " is required by your application to receive broadcasts, please add"
                                + " it to your manifest");
            }
            // This overload takes no flags, so the permission alone limits the senders.
            return context.registerReceiver(receiver, filter, permission, scheduler);
        }
        // Receivers that are exported, or that have their own permission, keep only the
        // instant-app visibility bit of the flags; the export bits are dropped on these levels.
        return context.registerReceiver(receiver, filter, broadcastPermission, scheduler,
                flags & Context.RECEIVER_VISIBLE_TO_INSTANT_APPS);
    }
}
