/*
 * A holder class that cannot be instantiated; refresh asks the activity's decor view for a fresh
 * dispatch of window insets, so the views lay out again against the current insets.
 */
package app.ui;

import androidx.appcompat.app.AppCompatActivity;

/** Helpers for an activity's window. */
public final class ActivityHelper {

    private ActivityHelper() {
    }

    /** Lays the content out again once the system splash view is gone (its insets change). */
    public static void refresh(AppCompatActivity activity) {
        activity.getWindow().getDecorView().requestApplyInsets();
    }
}
