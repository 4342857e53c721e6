// Stand-in for AppCompat's SearchView suggestions adapter, which AppCompat keeps package-private:
// the members SuggestionFilter uses.
package androidx.appcompat.widget;

import android.app.SearchableInfo;
import android.database.Cursor;
import android.view.View;

import app.cursor.BaseCursorAdapter;

public abstract class SearchSuggestionsAdapter extends BaseCursorAdapter {
    public View searchView;
    public SearchableInfo searchable;

    public abstract CharSequence convertToString(Cursor cursor);

    /**
     * Takes no row limit, while AppCompat's own adapter passes one with the query.
     */
    public abstract Cursor getSearchManagerSuggestions(SearchableInfo searchable, String query);

    public abstract void changeCursor(Cursor cursor);
}
