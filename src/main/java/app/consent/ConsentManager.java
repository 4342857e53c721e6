/*
 * Keeps the consent platform's shared statics and routes calls to them. init must run first to
 * create the preference store, the language and McpManager.instance. showPrompt builds a
 * ConsentSession over a layout and records it in session, and back forwards to that session.
 * waitTick and retryWait drive the wait dialog, polling every 500 ms until McpManager's secondary
 * task has a form, the countdown runs out or the network drops.
 */
package app.consent;

import android.content.Context;
import android.graphics.Typeface;
import android.preference.PreferenceManager;
import android.view.View;

import androidx.activity.OnBackPressedCallback;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentActivity;

import app.ads.NetworkStatus;
import app.ads2.AboutMcpDialog;
import app.consent.text.ConsentTextBuilder;
import app.contracts.PreferenceStore;
import app.support.ConsentSession;
import app.support.McpManager;

import com.solmevel.crossword.AboutSettings.AboutPageV2Layout;
import com.solmevel.crossword.GlobalApp;
import com.solmevel.crossword.R;

import common.FontCache;

import prefs.PreferenceWriter;

/** The consent platform's process-wide state and its entry points: the form, Back, the wait dialog. */
public final class ConsentManager {
    public static Typeface titleTypeface = null;
    public static Typeface bodyTypeface = null;
    /** The default SharedPreferences, where ad SDKs read the IABTCF_* keys; McpManager keeps its state there too. */
    public static PreferenceStore store = null;
    /** The language of the form's texts, for the TC string. */
    public static String language = null;
    /** The form on screen, if any. */
    public static ConsentSession session = null;

    private ConsentManager() {
    }

    public static void init(GlobalApp app) {
        final PreferenceWriter writer = new PreferenceWriter(PreferenceManager.getDefaultSharedPreferences(app));
        store = writer;
        language = app.getString(R.string.consent_language);
        McpManager.instance = new McpManager(app, writer, false);
    }

    /**
     * Shows the form over root. Mode 1 is the first prompt, 2 a prompt that is due again, 3 the
     * form opened from the settings; without a form it takes the loaded one, and without that it
     * shows nothing. back is enabled while the form is up.
     */
    public static void showPrompt(Context host, OnBackPressedCallback back, ConstraintLayout root, int mode, ConsentTextBuilder form) {
        // A form passed in by the caller takes priority over the one McpManager has loaded.
        if (form == null && McpManager.instance != null) {
            form = McpManager.instance.secondaryTask.getResult();
        }
        // A second call for the layout that already shows the form returns here, so the form is
        // never stacked twice. A different root gets a new session, which replaces the reference
        // held in session.
        if (form == null || root == null || (session != null && session.root == root)) {
            return;
        }
        // The typefaces are loaded once per process and reused by later prompts.
        if (titleTypeface == null) {
            final FontCache fonts = FontCache.get(host);
            titleTypeface = fonts.bold;
            bodyTypeface = fonts.typeface;
        }
        session = new ConsentSession(host, back, root, mode, form);
        session.show();
    }

    /** Back while the form is up. */
    public static void back() {
        if (session != null) {
            session.back();
        }
    }

    /** The wait dialog's tick, every 500 ms while it counts down: opens the form once it has loaded. */
    public static void waitTick(AboutMcpDialog dialog) {
        final FragmentActivity activity = dialog.getActivity();
        // A dialog no longer attached to an activity stops here, and nothing reposts the tick.
        if (activity == null) {
            return;
        }
        // After retryWait sets the countdown to 11, a form that never loads on a steady connection
        // gives ten reposts. On the eleventh tick the countdown reaches 0 and the status is shown,
        // about 5.5 s in all.
        dialog.countdown--;
        final McpManager mcp = McpManager.instance;
        // A loaded form is checked before the countdown, so even the last tick still opens it.
        if (mcp != null && mcp.secondaryTask.getResult() != null) {
            dialog.dismiss();
            // The form opens in the About page layout found on the dialog's activity.
            final AboutPageV2Layout layout = activity.findViewById(R.id.about_page_v2_layout);
            layout.showConsentForm();
        } else if (dialog.countdown > 0 && NetworkStatus.getInstance(activity).isNetworkAvailable()) {
            dialog.handler.postDelayed(dialog.autoDismissTask, 500);
        } else {
            // Out of time or offline: the progress is hidden, the status is shown, and no tick is
            // posted until the next retry.
            showWaitStatus(dialog, true);
        }
    }

    /** The wait dialog's retry: counts down again while the form loads, or says there is no connection. */
    public static void retryWait(AboutMcpDialog dialog) {
        // The pending tick is removed first, so a retry never leaves two countdowns running.
        dialog.handler.removeCallbacks(dialog.autoDismissTask);
        dialog.countdown = 11;
        final Context context = dialog.getContext();
        // A dialog without a context counts as having no connection.
        dialog.noConnection = context == null || !NetworkStatus.getInstance(context).isNetworkAvailable();
        showWaitStatus(dialog, dialog.noConnection);
        if (!dialog.noConnection) {
            if (McpManager.instance != null) {
                // The form load is restarted, and the ticks posted below pick up its result.
                McpManager.instance.secondaryTask.start(false);
            }
            dialog.handler.postDelayed(dialog.autoDismissTask, 500);
        }
    }

    /**
     * status true hides the progress and shows the status, false does the reverse. Progress
     * becomes INVISIBLE and keeps its space, while status becomes GONE and gives its space up. A
     * null view is skipped.
     */
    private static void showWaitStatus(AboutMcpDialog dialog, boolean status) {
        if (dialog.progressView != null) {
            dialog.progressView.setVisibility(status ? View.INVISIBLE : View.VISIBLE);
        }
        if (dialog.statusView != null) {
            dialog.statusView.setVisibility(status ? View.VISIBLE : View.GONE);
        }
    }
}
