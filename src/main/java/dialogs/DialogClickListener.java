/*
 * Shared button handler for two dialog fragments, with mode choosing the dialog type. Mode 0
 * resets all puzzle states and two cached values once deletion is confirmed. Any other mode passes
 * a confirmed request on to AdsInitializer. Each cached value is updated in memory first, and its
 * save is then queued on the Analytics executor.
 */
package dialogs;

import android.content.Context;
import android.content.DialogInterface;

import androidx.appcompat.app.AppCompatDialogFragment;
import androidx.emoji2.text.BackgroundTask;

import ads.AdsInitializer;

import storage.Analytics;

import common.FlagHolder;

import java.util.Arrays;
import java.util.Map;

public final class DialogClickListener implements DialogInterface.OnClickListener {
    /**
     * 0 expects a DeleteDataDialog owner and any other value expects an OtherRequestDialog. A
     * mismatch fails with ClassCastException in onClick.
     */
    public final int mode;
    public final AppCompatDialogFragment owner;

    public DialogClickListener(AppCompatDialogFragment dialogFragment, int mode) {
        this.mode = mode;
        this.owner = dialogFragment;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        int mode = this.mode;
        AppCompatDialogFragment dialogFragment = this.owner;
        switch (mode) {
            case 0: {
                DeleteDataDialog dialog = (DeleteDataDialog) dialogFragment;
                int requestCode = DeleteDataDialog.requestCode;
                // Only BUTTON_POSITIVE (-1) deletes anything; any other button returns with the
                // data untouched.
                if (i == -1) {
                    Context context = dialog.getContext();
                    Analytics analytics = Analytics.getInstance(context);
                    if (analytics != null) {
                        // Reset the stored progress and the saved entries
                        Arrays.fill(analytics.store.progress.states, 0);
                        // Every state is zeroed in place first, so saveProgress writes the cleared
                        // array.
                        analytics.saveProgress();
                        analytics.executor.execute(new androidx.activity.AppTask(11, analytics));
                        // LLI and LLT are each set to "0" in the cache before their BackgroundTask
                        // is queued, so reads made before the task runs already see the new value.
                        String num = Integer.toString(0);
                        ((Map) analytics.store.cache).put("LLI", num);
                        analytics.executor.execute(new BackgroundTask(analytics, "LLI", num, 5));
                        String num2 = Integer.toString(0);
                        ((Map) analytics.store.cache).put("LLT", num2);
                        analytics.executor.execute(new BackgroundTask(analytics, "LLT", num2, 5));
                        FlagHolder.scrollerMode = true;
                        // Runs after every reset step has been applied or queued, and only when an
                        // Analytics instance was found.
                        AdsInitializer.onDataDeleted(context);
                        return;
                    }
                    return;
                }
                return;
            }
            default: {
                // This branch covers every mode other than 0, including the 1 that
                // OtherRequestDialog passes.
                OtherRequestDialog dialog2 = (OtherRequestDialog) dialogFragment;
                int requestCode2 = OtherRequestDialog.requestCode;
                if (i == -1) {
                    Context context2 = dialog2.getContext();
                    // A detached fragment has no context, and in that case the request is dropped.
                    if (context2 != null) {
                        AdsInitializer.onOtherRequest(context2);
                    }
                } else {
                    dialog2.getClass();
                }
            }
        }
    }
}
