package app.cursor;

// An adapter whose cursor a SuggestionFilter queries and replaces.
public interface CursorAdapter {
}
