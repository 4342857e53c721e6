/*
 * Content observer whose behaviour depends on kind. For kind 0, set by the constructor, a change
 * requeries a BaseCursorAdapter's cursor when autoRequery is on and stores the result of requery
 * in dataValid. For kind 1, changes that carry a URI call reload() on a FontMetadataLoader. Any
 * other combination of kind and method falls back to the ContentObserver default.
 */
package app.cursor;

import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;

import androidx.emoji2.text.FontMetadataLoader;

public final class CursorObserver extends ContentObserver {

    // 0: requeries the adapter's cursor, 1: forwards changes to a FontMetadataLoader
    public final int kind;
    public final Object owner;

    public CursorObserver(BaseCursorAdapter observer) {
        // new Handler() binds to the calling thread's Looper, so the constructor must run on a
        // thread with a Looper, and changes are delivered on that thread.
        super(new Handler());
        kind = 0;
        owner = observer;
    }

    @Override
    public final boolean deliverSelfNotifications() {
        switch (kind) {
            case 0: return true;
            default: return super.deliverSelfNotifications();
        }
    }

    @Override
    public final void onChange(boolean selfChange) {
        switch (kind) {
            case 0:
                BaseCursorAdapter mDataSetObserver = (BaseCursorAdapter) owner;
                if (mDataSetObserver.autoRequery) {
                    Cursor c = mDataSetObserver.cursor;
                    // A missing or closed cursor is left alone, and dataValid keeps its value.
                    if (c != null && !c.isClosed()) {
                        mDataSetObserver.dataValid = mDataSetObserver.cursor.requery();
                    }
                }
                break;
            default:
                super.onChange(selfChange);
        }
    }

    @Override
    public final void onChange(boolean selfChange, Uri uri) {
        switch (kind) {
            case 1:
                ((FontMetadataLoader) owner).reload();
                break;
            default:
                super.onChange(selfChange, uri);
        }
    }
}
