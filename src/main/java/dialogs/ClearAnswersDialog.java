/*
 * Dialog fragment that asks whether to clear a solved puzzle's answers. The caller sets
 * puzzleIndex and database before showing it. Both buttons go to one shared listener, and
 * puzzleIndex survives re-creation through the saved state.
 */
package dialogs;

import android.app.Dialog;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatDialogFragment;
import androidx.appcompat.app.AlertDialog;

import storage.Analytics;

public class ClearAnswersDialog extends AppCompatDialogFragment {

    public static final int requestCode = 0;
    /**
     * Index of the puzzle the dialog acts on; it stays 0 unless the caller sets it.
     */
    public int puzzleIndex = 0;
    /**
     * While this is null, the positive button opens the level without changing any state.
     */
    public Analytics database = null;
    /**
     * Mode 0 makes the listener cast its owner back to this class.
     */
    public final ClearAnswersClickListener clickListener = new ClearAnswersClickListener(0, this);

    @Override
    public final Dialog onCreateDialog(Bundle savedInstanceState) {
        // A dialog re-created by the system gets its level back from the saved state.
        if (savedInstanceState != null) {
            puzzleIndex = savedInstanceState.getInt("puzzleIndex");
            // The Analytics reference is not kept in the Bundle, so it is looked up again from the
            // context.
            database = Analytics.getInstance(requireContext());
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(requireActivity());
        builder.setTitle("Вы решили этот кроссворд");
        builder.setMessage("Очистить ответы этого кроссворда?");
        builder.setPositiveButton("Да, очистить", this.clickListener);
        builder.setNegativeButton("Нет", this.clickListener);
        return builder.create();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The key must match the one read in onCreateDialog, or a re-created dialog falls back to
        // index 0.
        outState.putInt("puzzleIndex", puzzleIndex);
    }
}
