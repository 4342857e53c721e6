/*
 * Routes a click on the back arrow to the activity's own onBackPressed, so the arrow goes through
 * the activity's normal back handling rather than finishing it directly.
 */
package app.crossword.core;

import android.app.Activity;
import android.content.Context;
import android.view.View;

/** The back arrow of a screen. */
public final class BackArrowClickListener implements View.OnClickListener {
    public final Activity activity;

    public BackArrowClickListener(Activity activity, Context context) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        this.activity.onBackPressed();
    }
}
