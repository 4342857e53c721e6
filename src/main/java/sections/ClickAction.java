/*
 * Handles taps on the About screen; each listener is built with a fixed action number. 0 goes
 * back, 1 opens the privacy policy page, 2 and 3 open the data-deletion and other-request dialogs,
 * and 4 shows the consent form. Dialogs go onto the owner activity's fragment manager, so that
 * activity must be set before a tap arrives.
 */
package sections;

import android.view.View;

import app.ads2.AboutMcpDialog;

import com.solmevel.crossword.AboutSettings.AboutPageV2Layout;

import dialogs.DeleteDataDialog;
import dialogs.OtherRequestDialog;

import links.AdCtaClicker;

/** Taps on the About screen: the back icon, the policy text and the settings panel's buttons. */
public final class ClickAction implements View.OnClickListener {
    public final AboutPageV2Layout owner;
    public final int action;

    public ClickAction(AboutPageV2Layout owner, int action) {
        this.owner = owner;
        this.action = action;
    }

    @Override
    public void onClick(View view) {
        AboutPageV2Layout layout = this.owner;
        switch (this.action) {
            case 0:
                // Goes through the back callbacks, so an open settings panel closes first.
                layout.activity.onBackPressed();
                break;
            case 1:
                AdCtaClicker.openLink(layout.getContext(), "https://studio.example/app_policies/privacy_policy.html?hl=ru");
                break;
            case 2:
                // A new dialog is created on each tap and shown without a tag.
                new DeleteDataDialog().show(layout.activity.getSupportFragmentManager(), null);
                break;
            case 3:
                new OtherRequestDialog().show(layout.activity.getSupportFragmentManager(), null);
                break;
            case 4:
                // No form to show yet: the dialog checks the connection while the form loads.
                if (!layout.showConsentForm()) new AboutMcpDialog().show(layout.activity.getSupportFragmentManager(), null);
                break;
            default:
                break;
        }
    }
}
