package dialogs;

import android.app.Dialog;
import android.content.res.Resources;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatDialogFragment;
import androidx.appcompat.app.f_2;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentActivity;

import com.google.android.gms.internal.ads.fw;

/**
 * Confirmation dialog for deleting stored data. Its positive button runs the reset in
 * DialogClickListener.
 */
public class DeleteDataDialog extends AppCompatDialogFragment {

    public static final int requestCode = 0;
    /**
     * Mode 0 selects the delete branch of the listener.
     */
    public final DialogClickListener clickListener = new DialogClickListener(this, 0);

    @Override
    public final Dialog onCreateDialog(Bundle savedInstanceState) {
        Resources resources = requireContext().getResources();
        FragmentActivity activity = requireActivity();
        fw fwVar = new fw(activity, 2131624346);
        ((f_2) fwVar.d).d = resources.getString(2131558458);
        ((f_2) fwVar.d).f = resources.getString(2131558457);
        ((f_2) fwVar.d).g = "Да, удалить";
        ((f_2) fwVar.d).h = this.clickListener;
        ((f_2) fwVar.d).i = "Нет";
        ((f_2) fwVar.d).j = this.clickListener;
        return fwVar.a();
    }

    @Override
    public final void show(FragmentManager fragmentManager, String str) {
        // When isStateSaved() returns true this returns at once; otherwise the given tag is replaced by a
        // fixed one.
        if (fragmentManager.isStateSaved()) {
            return;
        }
        super.show(fragmentManager, "AboutDeleteData");
    }
}
