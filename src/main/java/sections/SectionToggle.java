/*
 * Back-press callbacks for the About screen, one per overlay. They start disabled, and each is
 * switched on while its overlay is shown. Back then closes that overlay instead of leaving the
 * screen.
 */
package sections;

import android.view.View;

import androidx.activity.OnBackPressedCallback;

import com.solmevel.crossword.AboutSettings.AboutPageV2Layout;

/**
 * Back on the About screen while something is open over it: kind 0 closes the settings panel,
 * kind 1 the consent form. Enabled only while that part is shown.
 */
public final class SectionToggle extends OnBackPressedCallback {
    public final AboutPageV2Layout owner;
    public final int kind;

    public SectionToggle(AboutPageV2Layout owner, int kind) {
        super(false);
        this.owner = owner;
        this.kind = kind;
    }

    @Override
    public void handleOnBackPressed() {
        switch (this.kind) {
            case 0:
                // The callback disables itself before hiding the panel, so the next back press is
                // no longer caught here.
                setEnabled(false);
                this.owner.settingsPanel.setVisibility(View.GONE);
                break;
            case 1:
                app.consent.ConsentManager.back();
                break;
            default:
                break;
        }
    }
}
