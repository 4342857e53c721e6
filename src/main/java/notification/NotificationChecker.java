/*
 * Asks NotificationManagerCompat on every call, so the answer follows the current system setting.
 * Nothing is cached except the context.
 */
package notification;

import android.content.Context;

import androidx.core.app.NotificationManagerCompat;

// Whether the user allows this app's notifications.
public final class NotificationChecker {
    public final Context context;

    public NotificationChecker(Context context) {
        this.context = context;
    }

    public boolean areEnabled() {
        return NotificationManagerCompat.from(context).areNotificationsEnabled();
    }
}
