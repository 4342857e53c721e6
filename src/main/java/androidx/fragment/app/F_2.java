package androidx.fragment.app;

import androidx.activity.OnBackPressedCallback;

import app.consent.ConsentManager;

/** StartPage's back callback; mode 1 is the consent form shown over the start screen. */
public final class F_2 extends OnBackPressedCallback {
    public final Object a;
    public final int b;

    public F_2(Object owner, int mode) {
        super(false);
        this.a = owner;
        this.b = mode;
    }

    @Override
    public void handleOnBackPressed() {
        switch (this.b) {
            case 1:
                ConsentManager.back();
                break;
            default:
                break;
        }
    }
}
