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
 * Confirmation dialog for the other request. Only its positive button calls AdsInitializer.
 */
public class OtherRequestDialog extends AppCompatDialogFragment {

    public static final int requestCode = 0;
    /**
     * Mode 1 makes the listener take its non-delete branch.
     */
    public final DialogClickListener clickListener = new DialogClickListener(this, 1);

    @Override
    public final Dialog onCreateDialog(Bundle savedInstanceState) {
        Resources resources = requireContext().getResources();
        FragmentActivity activity = requireActivity();
        fw fwVar = new fw(activity, 2131624345);
        ((f_2) fwVar.d).d = resources.getString(2131558540);
        ((f_2) fwVar.d).f = resources.getString(2131558539);
        ((f_2) fwVar.d).g = resources.getString(2131558538);
        ((f_2) fwVar.d).h = this.clickListener;
        ((f_2) fwVar.d).i = resources.getString(2131558537);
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
        super.show(fragmentManager, "AboutOtherReq");
    }
}
