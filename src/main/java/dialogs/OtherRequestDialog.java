package dialogs;

import android.app.Dialog;
import android.content.res.Resources;

import androidx.appcompat.app.L_2;
import androidx.appcompat.app.f_2;
import androidx.fragment.app.N_2;
import androidx.fragment.app.v_2;

import com.google.android.gms.internal.ads.fw;

/**
 * Confirmation dialog for the other request. Only its positive button calls AdsInitializer.
 */
public class OtherRequestDialog extends L_2 {

    public static final int requestCode = 0;
    /**
     * Mode 1 makes the listener take its non-delete branch.
     */
    public final DialogClickListener clickListener = new DialogClickListener(this, 1);

    @Override
    public final Dialog N() {
        Resources resources = J().getResources();
        v_2 activity = I();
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
    public final void P(N_2 fragmentManager, String str) {
        // When G() returns true this returns at once; otherwise the given tag is replaced by a
        // fixed one.
        if (fragmentManager.G()) {
            return;
        }
        super.P(fragmentManager, "AboutOtherReq");
    }
}
