package androidx.appcompat.widget;

import android.app.Activity;
import android.view.View;

/** The app's click listener with two owners: the mode picks what a tap does. */
public final class c_2 implements View.OnClickListener {
    public final int a;
    public final Object b;
    public final Object c;

    public c_2(Object first, Object second, int mode) {
        this.b = first;
        this.c = second;
        this.a = mode;
    }

    @Override
    public void onClick(View view) {
        switch (this.a) {
            case 2:
                // The back area of a screen
                ((Activity) this.b).onBackPressed();
                break;
            default:
                break;
        }
    }
}
