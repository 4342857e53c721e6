/*
 * Routes touch events by an integer kind to a single target cast to the type that kind expects: a
 * CrosswordPage for kinds 0 and 1, and a PopupWindow for any other kind. The target must match its
 * kind, or the cast in onTouch throws ClassCastException.
 */
package app.ui;

import android.view.MotionEvent;
import android.view.View;
import android.widget.PopupWindow;

import com.solmevel.crossword.CrosswordPage;

public final class TouchActionListener implements View.OnTouchListener {
    public final Object target;
    public final int kind;

    public TouchActionListener(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    // Kinds 0 and 1 move back and forward on a crossword page; any other kind dismisses a popup on an outside touch.
    @Override
    public final boolean onTouch(View view, MotionEvent event) {
        boolean handled;
        switch (this.kind) {
            case 0:
                // Action 0 is ACTION_DOWN, so the game moves once per press. performClick keeps
                // the view's click handling and accessibility in step with the touch.
                if (((CrosswordPage) this.target).game != null && event.getAction() == 0) {
                    view.performClick();
                    ((CrosswordPage) this.target).game.move(-1);
                }
                // The event counts as handled even when no game is loaded or the action is not a
                // press, so the view gets no other touch handling.
                handled = true;
                break;
            case 1:
                if (((CrosswordPage) this.target).game != null && event.getAction() == 0) {
                    view.performClick();
                    ((CrosswordPage) this.target).game.move(1);
                }
                handled = true;
                break;
            default:
                PopupWindow popup = (PopupWindow) this.target;
                // Action 4 is ACTION_OUTSIDE. Other events return false, so the popup handles them
                // as usual.
                if (event.getAction() == 4) {
                    popup.dismiss();
                    handled = true;
                } else {
                    handled = false;
                }
        }

        return handled;
    }
}
