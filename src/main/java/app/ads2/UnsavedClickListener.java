/*
 * Handles UnsavedDialog's buttons: action 0 accepts consent and starts ad initialization, and any
 * other action rejects; both then dismiss.
 */
package app.ads2;

import app.init.AdsInitializer;

public final class UnsavedClickListener implements android.view.View.OnClickListener {

    public final int action;
    public final UnsavedDialog dialog;

    public UnsavedClickListener(UnsavedDialog dialog, int action) {
        this.action = action;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(android.view.View rootView) {

        switch (action) {
            case 0: handleAccept();
                break;
            default: handleReject();
        }
    }

    private void handleReject() {

        // dialog.consent is read at click time, so it must be set before a button is tapped.
        dialog.consent.reject(true);
        dialog.dismiss();
    }

    private void handleAccept() {

        dialog.consent.accept();
        AdsInitializer.initialize(dialog.consent.host, 2, false);
        dialog.dismiss();
    }
}
