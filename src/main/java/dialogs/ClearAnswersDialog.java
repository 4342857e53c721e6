package dialogs;

import android.app.Dialog;

import androidx.appcompat.app.L_2;
import androidx.appcompat.app.f_2;

import com.google.android.gms.internal.ads.fw;

import storage.Analytics;

/**
 * puzzleIndex and database must be set before showing. With a null database the answers are not
 * cleared, but the level still opens.
 */
public class ClearAnswersDialog extends L_2 {

    public static final int requestCode = 0;
    public int puzzleIndex = 0;
    public Analytics database = null;
    public final ClearAnswersClickListener clickListener = new ClearAnswersClickListener(0, this);

    @Override
    public final Dialog N() {
        // Unlike the other dialogs, this builder gets no style resource.
        fw fwVar = new fw(i());
        ((f_2) fwVar.d).d = "Вы решили этот кроссворд";
        ((f_2) fwVar.d).f = "Очистить ответы этого кроссворда?";
        ((f_2) fwVar.d).g = "Да, очистить";
        ((f_2) fwVar.d).h = this.clickListener;
        ((f_2) fwVar.d).i = "Нет";
        ((f_2) fwVar.d).j = this.clickListener;
        return fwVar.a();
    }
}
