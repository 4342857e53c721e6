/*
 * Handles the system splash exit: sizes the in-app animation view square to the splash icon's
 * width, removes the splash view, then refreshes the holder's host activity when the holder's view
 * is present there.
 */
package app.splash;

import android.view.View;
import android.window.SplashScreen;
import android.window.SplashScreenView;

import androidx.appcompat.app.AppCompatActivity;

import app.glyphs.LetterGlyphs;
import app.ui.ActivityHelper;

import com.solmevel.crossword.R;

// Resizes the animation view to match the system splash icon, removes the
// splash view, then refreshes the host activity if it shows the holder's
// view.
public final class ExitAnimationListener implements SplashScreen.OnExitAnimationListener {
    public final AppCompatActivity activity;
    public final LetterGlyphs holder;

    public ExitAnimationListener(AppCompatActivity activity, LetterGlyphs holder) {
        this.activity = activity;
        this.holder = holder;
    }

    @Override
    public final void onSplashScreenExit(SplashScreenView splashScreenView) {
        AppCompatActivity act = this.activity;
        LetterGlyphs holder = this.holder;
        View v = act.findViewById(R.id.animation);
        // Resizing is skipped when either the animation view or the icon view is missing; the
        // splash view is removed either way.
        if (v != null) {
            View icon = splashScreenView.getIconView();
            if (icon != null) {
                int size = icon.getWidth();
                // Width alone sets both sides, so a 120-pixel-wide icon yields a 120 by 120 view.
                v.getLayoutParams().width = size;
                v.getLayoutParams().height = size;
                v.requestLayout();
            }
        }
        splashScreenView.remove();
        // holder.host must be a SplashHost; the refresh runs only when that activity currently
        // holds a view with holder.viewId.
        if (holder.host != null && ((SplashHost) holder.host).getActivity().findViewById(holder.viewId) != null) {
            ActivityHelper.refresh(((SplashHost) holder.host).getActivity());
        }
    }
}
