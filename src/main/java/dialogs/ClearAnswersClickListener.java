/*
 * Handles both buttons of the clear-answers dialog. On the positive button it moves the dialog's
 * puzzle to state 2, first in the in-memory store and then in saved storage. After either button
 * it opens that puzzle's level in the hosting StartPage activity.
 */
package dialogs;

import android.content.DialogInterface;

import androidx.fragment.app.FragmentActivity;

import com.solmevel.crossword.StartPage;

import storage.Analytics;

/**
 * A value of 0 treats the owner as ClearAnswersDialog; other values do nothing.
 */
public final class ClearAnswersClickListener implements DialogInterface.OnClickListener {

    /**
     * Chooses the behaviour in onClick; 0 is the only value with a branch of its own.
     */
    public final int which;
    public final Object owner;

    public ClearAnswersClickListener(int which, Object owner) {
        this.which = which;
        this.owner = owner;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialogInterface, int i) {
        int which = this.which;
        Object owner = this.owner;
        switch (which) {
            case 0: {
                // -1 is DialogInterface.BUTTON_POSITIVE. The negative button (-2) skips the state
                // change but still reaches openLevel below.
                if (i == -1) {
                    Analytics analytics = ((ClearAnswersDialog) owner).database;
                    if (analytics != null) {
                        int puzzleIndex = ((ClearAnswersDialog) owner).puzzleIndex;
                        int state = analytics.store.getState(puzzleIndex);
                        // The write is skipped when the puzzle already has state 2. The store is
                        // updated before saveState so the in-memory and saved values agree.
                        if (state != 2) {
                            analytics.store.setState(puzzleIndex, 2);
                            analytics.saveState(puzzleIndex, 2);
                        }
                    }
                }
                ClearAnswersDialog dialog = (ClearAnswersDialog) owner;
                int requestCode = ClearAnswersDialog.requestCode;
                FragmentActivity activity = dialog.getActivity();
                // getActivity returns null once the fragment is detached, and then no level opens.
                // The cast requires the host to be StartPage or it throws ClassCastException.
                if (activity != null) {
                    ((StartPage) activity).openLevel(dialog.puzzleIndex);
                    return;
                }
                return;
            }
            default:
                return;
        }
    }
}
