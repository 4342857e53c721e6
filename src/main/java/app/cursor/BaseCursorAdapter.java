/*
 * Abstract base that only holds the shared cursor fields as public mutable state; subclasses
 * supply all adapter behavior.
 */
package app.cursor;

import android.database.Cursor;

// The cursor state that CursorObserver requeries and SuggestionFilter compares against.
public abstract class BaseCursorAdapter implements CursorAdapter {
    public boolean autoRequery;
    public Cursor cursor;
    public boolean dataValid;
}
