/*
 * A Back callback created disabled, so it receives Back presses only after something enables it.
 * Mode 1 forwards the press to ConsentManager.back, which ignores it when no form session exists.
 * Other modes take the press and do nothing with it.
 */
package androidx.fragment.app;

import androidx.activity.OnBackPressedCallback;

import app.consent.ConsentManager;

/** StartPage's back callback; mode 1 is the consent form shown over the start screen. */
public final class StartBackCallback extends OnBackPressedCallback {
    public final Object owner;
    public final int mode;

    public StartBackCallback(Object owner, int mode) {
        super(false);
        this.owner = owner;
        this.mode = mode;
    }

    @Override
    public void handleOnBackPressed() {
        switch (this.mode) {
            case 1:
                ConsentManager.back();
                break;
            default:
                break;
        }
    }
}
