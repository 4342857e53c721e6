/*
 * Builds a cancelable dialog from an inflated view, gives it the theme background and the consent
 * typefaces, then checks the network once. With a connection it posts autoDismissTask on handler
 * to run after 500 ms. Without one it sets noConnection and swaps progressView for statusView.
 * statusView and progressView are assigned inside the view setup and read again by the network
 * branch, so the branch only affects them when inflation succeeded. refreshListener runs on each
 * tap of the button and also each time the fragment starts.
 */
package app.ads2;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatButton;

import actions.ClickAction;
import app.ads.NetworkStatus;
import app.consent.ConsentManager;
import app.support.GraphicsHelper;

/**
 * Runs a network check when built. Its button and onStart() share refreshListener.
 */
public class AboutMcpDialog extends androidx.appcompat.app.AppCompatDialogFragment {
    /**
     * The no-argument Handler binds to the looper of the thread that constructs the fragment, so
     * posted tasks run on that thread, and construction needs a thread that has a looper.
     */
    public final android.os.Handler handler = new android.os.Handler();

    // Listeners
    public final ClickAction refreshListener = new ClickAction(1, this);

    // Fields
    public int countdown = 11;
    /**
     * Set to true only in the offline branch of onCreateDialog(), and never reset in these files.
     */
    public boolean noConnection = false;
    public java.lang.Runnable updateTask = null;

    // Views
    public android.widget.TextView statusView = null;
    /**
     * Hidden only when no network is available; otherwise left as inflated.
     */
    public android.view.View progressView = null;

    @Override
    public final android.app.Dialog onCreateDialog(android.os.Bundle savedInstanceState) {

        // requireActivity() throws IllegalStateException when the fragment is not attached, so the
        // dialog can only be built while it is attached.
        AlertDialog.Builder builder = new AlertDialog.Builder(requireActivity());
        android.view.LayoutInflater inflater = requireActivity().getLayoutInflater();

        // Dialog content
        android.view.View rootView = inflater.inflate(2131427373, null);

        // All view lookups and text setup sit inside this check, so a null inflate result still
        // yields a dialog, just with no content view.
        if (rootView != null) {
            GraphicsHelper.getInstance();

            // ELEMENTS
            statusView = rootView.findViewById(2131231060);
            progressView = rootView.findViewById(2131231061);

            // DEFINE BACKGROUND COLOR
            final int themeColor = app.dynamite.DynamiteLoaderUtils.resolveAttributeData(2130903452, rootView.getContext().getTheme());
            rootView.setBackgroundColor(themeColor);

            AppCompatButton purposeButton = rootView.findViewById(2131231059);
            if (purposeButton != null) {
                purposeButton.setOnClickListener(refreshListener);
                purposeButton.setText(2131558483);
                if (ConsentManager.titleTypeface != null) {
                    purposeButton.setTypeface(ConsentManager.titleTypeface);
                }
            }

            // Status
            if (statusView != null) {
                statusView.setText(2131558484);
                if (ConsentManager.bodyTypeface != null) {
                    statusView.setTypeface(ConsentManager.bodyTypeface);
                }
            }

            // Subheader

            android.widget.TextView subheaderElement = rootView.findViewById(2131231062);
            if (subheaderElement != null)  {
                subheaderElement.setText(2131558485);
                if (ConsentManager.titleTypeface != null) {
                    subheaderElement.setTypeface(ConsentManager.titleTypeface);
                }
            }
        }

        builder.setView(rootView);

        // Create dialog
        android.app.Dialog dialog = builder.create();
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        // Same as setCancelable(true) on the fragment
        setCancelable(true);
        // Guarded because getDialog() can be null while onCreateDialog() is still running; the
        // dialog being returned was already made cancelable above.
        final android.app.Dialog globalDialog = getDialog();
        if (globalDialog != null) {
            globalDialog.setCancelable(true);
        }

        // Checked once per dialog build, so a later change in connection does not re-run either
        // branch.
        if (NetworkStatus.getInstance(getContext()).isNetworkAvailable()) {
            final long delay = 500;
            handler.postDelayed(autoDismissTask, delay);
        } else { // No connection
            noConnection = true;
            // Replace progress indicator with status text
            if (progressView != null) {
                // INVISIBLE rather than GONE keeps the progress view's space, so the layout does
                // not shift when statusView appears.
                progressView.setVisibility(android.view.View.INVISIBLE);
            }
            if (statusView != null) {
                statusView.setVisibility(android.view.View.VISIBLE);
            }
        }
        return dialog;
    }

    /**
     * Field initializers run at construction, whatever their textual order, so this is non-null
     * when onCreateDialog() posts it.
     */
    public final androidx.activity.AppTask autoDismissTask = new androidx.activity.AppTask(12, this);

    @Override
    public final void show(androidx.fragment.app.FragmentManager supportMgr, String tag) {

        if (!supportMgr.isStateSaved()) {
            // The tag argument is ignored and "AboutMCP" is always used; showing after the manager
            // has saved state would throw, so nothing is shown then.
            super.show(supportMgr, "AboutMCP");
        }
    }

    @Override
    public final void onStart() {

        super.onStart();
        // Fires the same listener the button uses, passing null as the view, so its work also runs
        // whenever the fragment starts.
        refreshListener.onClick(null);
    }
}
