package dialogs;

import android.app.Dialog;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatDialogFragment;
import androidx.appcompat.app.f_2;

import com.google.android.gms.internal.ads.fw;

import storage.Analytics;

/**
 * puzzleIndex and database must be set before showing. With a null database the answers are not
 * cleared, but the level still opens.
 */
public class ClearAnswersDialog extends AppCompatDialogFragment {

    public static final int requestCode = 0;
    public int puzzleIndex = 0;
    public Analytics database = null;
    public final ClearAnswersClickListener clickListener = new ClearAnswersClickListener(0, this);

    @Override
    public final Dialog onCreateDialog(Bundle savedInstanceState) {
        // A dialog re-created by the system gets its level back from the saved state.
        if (savedInstanceState != null) {
            puzzleIndex = savedInstanceState.getInt("puzzleIndex");
            database = Analytics.getInstance(requireContext());
        }
        // Unlike the other dialogs, this builder gets no style resource.
        fw fwVar = new fw(requireActivity());
        ((f_2) fwVar.d).d = "Вы решили этот кроссворд";
        ((f_2) fwVar.d).f = "Очистить ответы этого кроссворда?";
        ((f_2) fwVar.d).g = "Да, очистить";
        ((f_2) fwVar.d).h = this.clickListener;
        ((f_2) fwVar.d).i = "Нет";
        ((f_2) fwVar.d).j = this.clickListener;
        return fwVar.a();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("puzzleIndex", puzzleIndex);
    }
}
