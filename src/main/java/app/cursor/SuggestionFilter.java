/*
 * Filter for search suggestions. performFiltering runs the suggestions query for the typed text on
 * the filter's worker thread, and publishResults hands the resulting cursor to the adapter on the
 * UI thread. The adapter field must be set before filtering, and it must be a
 * SearchSuggestionsAdapter because each method casts it.
 */
package app.cursor;

import android.database.Cursor;
import android.util.Log;
import android.view.View;
import android.widget.Filter;

import androidx.appcompat.widget.SearchSuggestionsAdapter;

public final class SuggestionFilter extends Filter {

    public CursorAdapter adapter;

    @Override
    public final CharSequence convertResultToString(Object resultValue) {
        Cursor cursor = (Cursor) resultValue;
        return ((SearchSuggestionsAdapter) adapter).convertToString(cursor);
    }

    @Override
    public final FilterResults performFiltering(CharSequence constraint) {
        final SearchSuggestionsAdapter adapter = (SearchSuggestionsAdapter) this.adapter;
        // A null constraint is queried as the empty string.
        String query = constraint == null ? "" : constraint.toString();
        Cursor cursor = null;
        View view = adapter.searchView;
        // The query runs only while the search view and its window are visible. Otherwise the
        // result is empty.
        if (view.getVisibility() == View.VISIBLE && view.getWindowVisibility() == View.VISIBLE) {
            try {
                cursor = adapter.getSearchManagerSuggestions(adapter.searchable, query);
                if (cursor != null) {
                    // Ensure the cursor window is filled
                    cursor.getCount();
                }
            } catch (RuntimeException e) {
                Log.w("SuggestionsAdapter", "Search suggestions query threw an exception.", e);
                cursor = null;
            }
        }

        Filter.FilterResults results = new Filter.FilterResults();
        if (cursor != null) {
            results.count = cursor.getCount();
            results.values = cursor;
        } else {
            results.count = 0;
            results.values = null;
        }
        return results;
    }

    @Override
    public final void publishResults(CharSequence constraint, Filter.FilterResults results) {
        final CursorAdapter adapter = this.adapter;
        Cursor oldCursor = ((BaseCursorAdapter) adapter).cursor;
        // Null results, from a skipped or failed query, keep the current cursor. The cursor
        // already in place is not set again.
        if (results.values != null && results.values != oldCursor) {
            ((SearchSuggestionsAdapter) adapter).changeCursor((Cursor)results.values);
        }
    }
}
