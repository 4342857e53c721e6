/*
 * Builds and shows a two-button dialog on the given activity; only the positive button changes the
 * prompt's state.
 */
package popups;

import android.app.Activity;

import androidx.appcompat.app.AlertDialog;

import com.solmevel.crossword.R;

import links.AdCtaClicker;

import prompt.PromptState;

/**
 * Asks whether to open a server prompt's page; agreeing opens it and switches the prompt off.
 */
public final class PromptDialog {

    public static void show(Activity activity, String url, PromptState state) {
        new AlertDialog.Builder(activity)
                .setTitle(R.string.prompt_title)
                .setMessage(R.string.prompt_message)
                .setPositiveButton(R.string.prompt_open, (dialog, which) -> {
                    // The prompt is switched off before the page opens, so it stays off even if
                    // starting the page fails.
                    state.mode = 0;
                    // "Later" has no listener: it only closes the dialog and leaves the state as
                    // it was, so the prompt can return.
                    AdCtaClicker.openLink(activity, url);
                })
                .setNegativeButton(R.string.prompt_later, null)
                .show();
    }
}
