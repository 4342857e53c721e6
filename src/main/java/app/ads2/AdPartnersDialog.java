/*
 * Shows a cancelable dialog that lists ad partners in a RecyclerView fed by a PartnerAdapter built
 * from partnerData and filterIndex. mode controls the extras: only mode 3 wires and shows
 * allButton and partnerButton, whose listener actions 1 and 2 call selectFilter() to switch the
 * adapter's list and rewrite the title with the item count. Unless mode is 1, onCreateDialog()
 * ends with selectFilter(1), so the title carries a count from the start. selectFilter() uses the
 * views and adapter stored by onCreateDialog(), so it can only run after that.
 */
package app.ads2;

import app.consent.ConsentManager;
import app.consent.text.ConsentTextBuilder;
import app.support.GraphicsHelper;

import android.content.Context;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatButton;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Lists partners from partnerData. partnerData must be set before onCreateDialog() runs, because
 * the PartnerAdapter constructor reads its vendor lists.
 */
public class AdPartnersDialog extends androidx.appcompat.app.AppCompatDialogFragment {

    public static final int DEFAULT_MODE;

    /**
     * Read only in onCreateDialog(): 3 adds the two filter buttons, and 1 skips the initial
     * selectFilter(1); the default is 0.
     */
    public int mode;
    /**
     * Handed to PartnerAdapter, which shifts 1 left by it; the default 0 gives bit 1, which lists
     * every vendor whichever filter is chosen.
     */
    public int filterIndex;

    public ConsentTextBuilder partnerData = null;
    public PartnerAdapter adapter = null;
    public android.widget.TextView titleView = null;
    public AppCompatButton allButton = null;
    public AppCompatButton partnerButton = null;
    /**
     * Base text for the counted title; replaced from resources in onCreateDialog() before
     * selectFilter() appends any count.
     */
    public String titleText = "";

    static {
        DEFAULT_MODE = 0;
    }

    @Override
    public final android.app.Dialog onCreateDialog(android.os.Bundle savedInstanceState) {

        final android.app.Activity activity = requireActivity();
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);

        final android.view.LayoutInflater inflater = activity.getLayoutInflater();
        android.view.View rootView = inflater.inflate(2131427367, null);

        if(rootView != null) {
            GraphicsHelper.getInstance();

            titleView = rootView.findViewById(2131231075);
            allButton = rootView.findViewById(2131231072);
            partnerButton = rootView.findViewById(2131231073);

            android.content.res.Resources resources = rootView.getResources();
            titleText = resources.getString(2131558504);

            final int themeColor = app.dynamite.DynamiteLoaderUtils.resolveAttributeData(2130903452, rootView.getContext().getTheme());
            rootView.setBackgroundColor(themeColor);


            // TEXT TITLE
            if (titleView != null) {
                // selectFilter() later overwrites this with titleText plus a count, so this text
                // remains only when mode is 1.
                titleView.setText(2131558470);
                if(ConsentManager.titleTypeface != null) titleView.setTypeface(ConsentManager.titleTypeface);
            }

            // Close
            AppCompatButton dismissButton = rootView.findViewById(2131231071);
            // Action 0 dismisses the dialog.
            android.widget.Button.OnClickListener listener = new AdPartnersClickListener(this, 0);

            if (dismissButton != null) {
                dismissButton.setOnClickListener(listener);
                dismissButton.setText(2131558501);
                if (ConsentManager.titleTypeface != null) {
                    dismissButton.setTypeface(ConsentManager.titleTypeface);
                }
            }

            Context context = getContext();
            // A new adapter is made on every onCreateDialog() call, so a recreated dialog starts
            // again from the constructor's purposes-based list.
            adapter = new PartnerAdapter(context, filterIndex, partnerData);
            // Unlike the other lookups this result is used without a null check, so the inflated
            // layout has to provide this view.
            RecyclerView recyclerView = rootView.findViewById(2131231074);
            LinearLayoutManager linearLayout = new LinearLayoutManager(context);
            recyclerView.setLayoutManager(linearLayout);
            recyclerView.setAdapter(adapter);

            if(mode == 3) {
                android.widget.Button.OnClickListener allListener = new AdPartnersClickListener(this, 1);

                if (allButton != null) {
                    allButton.setOnClickListener(allListener);
                    allButton.setText(2131558502);
                    if (ConsentManager.titleTypeface != null) {
                        allButton.setTypeface(ConsentManager.titleTypeface);
                    }
                }

                android.widget.Button.OnClickListener partnerListener = new AdPartnersClickListener(this, 2);
                if (partnerButton != null) {
                    partnerButton.setOnClickListener(partnerListener);
                    partnerButton.setText(2131558503);
                    if (ConsentManager.titleTypeface != null) {
                        partnerButton.setTypeface(ConsentManager.titleTypeface);
                    }
                }

                allButton.setVisibility(android.view.View.VISIBLE);
                partnerButton.setVisibility(android.view.View.VISIBLE);
            }
        }

        builder.setView(rootView);

        android.app.Dialog dialog = builder.create();
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);

        // Same as setCancelable(true) on the fragment
        setCancelable(true);
        final android.app.Dialog globalDialog = getDialog();
        if (globalDialog != null) {
            globalDialog.setCancelable(true);
        }

        // The adapter is already in purposes mode (allMode false), so applyFilter(false, true)
        // inside selectFilter(1) returns early: the list stays as built, allButton is highlighted
        // and the title gets the count, e.g. titleText + " (7)".
        if (mode != 1) {
            selectFilter(1);
        }

        return dialog;
    }

    @Override
    public final void show(androidx.fragment.app.FragmentManager supportMgr, String tag) {

        // The passed tag is ignored and "AdPartnersDialog" is always used. Nothing is shown when
        // supportMgr.isStateSaved() returns true.
        if (!supportMgr.isStateSaved()) {
            super.show(supportMgr, "AdPartnersDialog");
        }
    }

    /**
     * Type 1 highlights allButton and lists vendors by purposes. Any other type highlights
     * partnerButton and lists them by legitimateInterest. With 12 visible items the title reads titleText +
     * " (12)".
     */
    public final void selectFilter(int type) {

        if (type == 1) {
            // Only one button is highlighted at a time: the chosen one gets the drawable and the
            // other has its background cleared.
            allButton.setBackgroundResource(2131165347);
            partnerButton.setBackground(null);

            // Returns without rebuilding when purposes mode is already shown, for example on a
            // second tap; the title is still rewritten from the current count.
            adapter.applyFilter(false, true);
            titleView.setText(titleText + " (" + adapter.visibleItems.size() + ')');

        } else {
            partnerButton.setBackgroundResource(2131165347);
            allButton.setBackground(null);

            // The first switch into this mode rebuilds the list; repeat taps leave it unchanged.
            adapter.applyFilter(true, true);
            titleView.setText(titleText + " (" + adapter.visibleItems.size() + ')');
        }
    }
}
