/*
 * Dialog fragment whose title, message and both button labels all come from string resources. Both
 * buttons go to a DialogClickListener in mode 1. On the positive button, that listener hands the
 * fragment's context to AdsInitializer.onOtherRequest. show ignores the caller's tag and does
 * nothing once the fragment manager's state is saved.
 */
package dialogs;

import android.app.Dialog;
import android.content.res.Resources;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatDialogFragment;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentActivity;

public class OtherRequestDialog extends AppCompatDialogFragment {

    public static final int requestCode = 0;
    /**
     * Mode 1 sends clicks to the listener's default branch, which casts the owner to this class.
     */
    public final DialogClickListener clickListener = new DialogClickListener(this, 1);

    @Override
    public final Dialog onCreateDialog(Bundle savedInstanceState) {
        Resources resources = requireContext().getResources();
        FragmentActivity activity = requireActivity();
        // The builder is bound to the hosting activity, so requireActivity throws if the fragment
        // is not attached.
        AlertDialog.Builder builder = new AlertDialog.Builder(activity, 2131624345);
        builder.setTitle(resources.getString(2131558540));
        builder.setMessage(resources.getString(2131558539));
        builder.setPositiveButton(resources.getString(2131558538), this.clickListener);
        // The negative button triggers no action in the listener; the dialog just closes.
        builder.setNegativeButton(resources.getString(2131558537), this.clickListener);
        return builder.create();
    }

    @Override
    public final void show(FragmentManager fragmentManager, String str) {
        // When isStateSaved() returns true this returns at once; otherwise the given tag is replaced by a
        // fixed one.
        if (fragmentManager.isStateSaved()) {
            return;
        }
        // With a fixed tag, every instance is added under "AboutOtherReq", whatever str the caller
        // passes.
        super.show(fragmentManager, "AboutOtherReq");
    }
}
