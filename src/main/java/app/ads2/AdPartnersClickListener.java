/*
 * Routes a click to AdPartnersDialog: action 0 dismisses it, 1 selects filter 1, and any other
 * value selects filter 2.
 */
package app.ads2;

public final class AdPartnersClickListener implements android.view.View.OnClickListener {

    public final int action;
    public final AdPartnersDialog dialog;

    public AdPartnersClickListener(AdPartnersDialog dialog, int action) {
        this.action = action;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(android.view.View rootView) {

        switch (action) {
            case 0:
                dialog.dismiss();
                break;
            case 1:
                dialog.selectFilter(1);
                break;
            // Every action other than 0 or 1 lands here, so for example 5 behaves like 2.
            default:
                dialog.selectFilter(2);
        }
    }
}
