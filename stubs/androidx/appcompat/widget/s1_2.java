// Stand-in for AppCompat's SearchView suggestions adapter (short name s1_2): the members SuggestionFilter uses.
package androidx.appcompat.widget;

import android.app.SearchableInfo;
import android.database.Cursor;
import android.view.View;

import app.cursor.BaseCursorAdapter;

public abstract class s1_2 extends BaseCursorAdapter {
    public View l;
    public SearchableInfo m;

    public abstract CharSequence c(Cursor cursor);

    public abstract Cursor g(SearchableInfo searchable, String query);

    public abstract void b(Cursor cursor);
}
