/*
 * Shows a cancelable dialog with a header, a body and two buttons whose UnsavedClickListener
 * instances accept (action 0) or reject (action 1) through consent and then dismiss. consent
 * starts null, and the caller has to assign it before a button is tapped, since the dialog itself
 * never reads it. Texts and typefaces are applied once, when the dialog is built.
 */
package app.ads2;

import app.consent.ConsentManager;
import app.support.ConsentSession;
import app.support.GraphicsHelper;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatButton;

public class UnsavedDialog extends androidx.appcompat.app.AppCompatDialogFragment {

    public ConsentSession consent = null;

    /**
     * Both listeners are created with the fragment and keep a reference to it, so they act on
     * whatever consent holds at click time.
     */
    public final UnsavedClickListener yesListener = new UnsavedClickListener(this, 0);
    public final UnsavedClickListener noListener = new UnsavedClickListener(this, 1);

    @Override
    public final android.app.Dialog onCreateDialog(android.os.Bundle savedInstanceState) {

        AlertDialog.Builder builder = new AlertDialog.Builder(requireActivity());
        android.view.LayoutInflater inflater = requireActivity().getLayoutInflater();

        // Dialog content
        android.view.View rootView = inflater.inflate(2131427387, null);

        // All view setup is skipped when inflation yields null, and the dialog is then built with
        // no content view.
        if (rootView != null) {
            GraphicsHelper.getInstance();

            final int themeColor = app.dynamite.DynamiteLoaderUtils.resolveAttributeData(2130903452, rootView.getContext().getTheme());
            rootView.setBackgroundColor(themeColor);

            android.widget.TextView headerText;
            android.widget.TextView bodyText;
            AppCompatButton yesButton;
            AppCompatButton noButton;

            // Any of these lookups may return null, so each view below is set up only inside its
            // own check.
            headerText = rootView.findViewById(2131231125);
            bodyText = rootView.findViewById(2131231124);
            yesButton = rootView.findViewById(2131231123);
            noButton = rootView.findViewById(2131231121);

            // Set header text
            if (headerText != null) {
                headerText.setText(2131558526);
                if(ConsentManager.titleTypeface != null) {
                    headerText.setTypeface(ConsentManager.titleTypeface);
                }
            }

            // Set body text
            if (bodyText != null) {
                bodyText.setText(2131558525);
                if(ConsentManager.bodyTypeface != null) {
                    bodyText.setTypeface(ConsentManager.bodyTypeface);
                }
            }

            // Yes
            if (yesButton != null) {
                yesButton.setOnClickListener(yesListener);
                yesButton.setText(2131558524);
                if(ConsentManager.titleTypeface != null) {
                    yesButton.setTypeface(ConsentManager.titleTypeface);
                }
            }

            // No
            if (noButton != null) {
                noButton.setOnClickListener(noListener);
                noButton.setText(2131558523);
                if(ConsentManager.titleTypeface != null) {
                    noButton.setTypeface(ConsentManager.titleTypeface);
                }
            }
        }

        builder.setView(rootView);

        // Create dialog
        android.app.Dialog dialog = builder.create();
        // Back press and outside touch both close the dialog without calling either listener, so
        // closing it that way leaves consent unchanged.
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        // Same as setCancelable(true) on the fragment
        setCancelable(true);
        // Guarded because getDialog() can be null while onCreateDialog() is still running.
        final android.app.Dialog globalDialog = getDialog();
        if(globalDialog != null) {
            globalDialog.setCancelable(true);
        }

        return dialog;
    }

    @Override
    public final void show(androidx.fragment.app.FragmentManager supportMgr, String tag) {

        // The tag argument is ignored and "UnsavedDialog" is always used. Nothing is shown when
        // supportMgr.isStateSaved() returns true.
        if(!supportMgr.isStateSaved()) {
            // Committing after the manager has saved state would throw an IllegalStateException,
            // which the check above avoids.
            super.show(supportMgr, "UnsavedDialog");
        }
    }
}
