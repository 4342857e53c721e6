/*
 * Wraps a RecyclerView and reports its vertical scroll offset in pixels as the list computes it; 0
 * means the list is at its top.
 */
package decoration;

import androidx.recyclerview.widget.RecyclerView;

/** Measures how far a list is scrolled, so it can be brought back to its top. */
public final class ScrollCenterer {

    public final RecyclerView recyclerView;

    public ScrollCenterer(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
    }

    public int getTopOffset() {
        return recyclerView.computeVerticalScrollOffset();
    }
}
