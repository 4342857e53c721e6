package androidx.appcompat.app;

import android.content.DialogInterface;
import android.view.View;

/** What a dialog built by fw shows: its title, message, two buttons with their listeners, or a view of its own. */
public final class f_2 {
    public CharSequence d;
    public CharSequence f;
    public CharSequence g;
    public DialogInterface.OnClickListener h;
    public CharSequence i;
    public DialogInterface.OnClickListener j;
    public View n;
}
