/*
 * A click listener that holds two owners and a mode. Only mode 2 acts: it treats first as an
 * Activity and calls onBackPressed, so tapping the back area behaves like the system Back button.
 */
package androidx.appcompat.widget;

import android.app.Activity;
import android.view.View;

/** The app's click listener with two owners: the mode picks what a tap does. */
public final class BackClickListener implements View.OnClickListener {
    public final int mode;
    public final Object first;
    public final Object second;

    /**
     * The argument order is first, second, mode, unlike the mode-first listeners.
     */
    public BackClickListener(Object first, Object second, int mode) {
        this.first = first;
        this.second = second;
        this.mode = mode;
    }

    @Override
    public void onClick(View view) {
        switch (this.mode) {
            case 2:
                // The back area of a screen
                ((Activity) this.first).onBackPressed();
                break;
            default:
                break;
        }
    }
}
