/*
 * Confirmation dialog for wiping stored progress. Its title and message come from string
 * resources, and it uses a fixed theme. Both buttons go to a DialogClickListener in mode 0. It
 * shows itself under a fixed tag, but only while the fragment manager has not saved its state.
 */
package dialogs;

import android.app.Dialog;
import android.content.res.Resources;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatDialogFragment;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentActivity;

public class DeleteDataDialog extends AppCompatDialogFragment {

    public static final int requestCode = 0;
    /**
     * In mode 0 the listener casts its owner to DeleteDataDialog and runs the reset only on the
     * positive button.
     */
    public final DialogClickListener clickListener = new DialogClickListener(this, 0);

    @Override
    public final Dialog onCreateDialog(Bundle savedInstanceState) {
        Resources resources = requireContext().getResources();
        FragmentActivity activity = requireActivity();
        AlertDialog.Builder builder = new AlertDialog.Builder(activity, 2131624346);
        builder.setTitle(resources.getString(2131558458));
        builder.setMessage(resources.getString(2131558457));
        builder.setPositiveButton("Да, удалить", this.clickListener);
        builder.setNegativeButton("Нет", this.clickListener);
        return builder.create();
    }

    @Override
    public final void show(FragmentManager fragmentManager, String str) {
        // When isStateSaved() returns true this returns at once; otherwise the given tag is replaced by a
        // fixed one.
        if (fragmentManager.isStateSaved()) {
            // Committing a fragment transaction after state is saved throws IllegalStateException,
            // so the dialog is skipped instead.
            return;
        }
        // The caller's tag str is ignored, so every instance is added under "AboutDeleteData".
        super.show(fragmentManager, "AboutDeleteData");
    }
}
