/*
 * Yields start, start + step, and so on, stopping after the value equal to end, so end is expected
 * to be start plus a whole number of steps. hasMore is computed once in the constructor and
 * cleared after end is returned. next holds the value to return. The iterator is read-only: remove
 * always throws.
 */
package app.range;

import app.markers.IntIterableBase;

import java.util.Iterator;
import java.util.NoSuchElementException;

/**
 * An iterator over a progression of values of type `Int`.
 * @property step the number by which the value is incremented on each step.
 */
public final class IntProgressionIterator implements Iterator, IntIterableBase {
    public final int step;
    public final int end;
    public boolean hasMore;
    public int next;

    public IntProgressionIterator(int start, int end, int step) {
        this.step = step;
        this.end = end;

        // For example, (1, 10, 3) yields 1, 4, 7, 10 and (5, 1, -2) yields 5, 3, 1. The arguments
        // (3, 1, 1) give no values because step is positive and start is greater than end.
        this.hasMore = step > 0 ? start <= end : start >= end;
        this.next = hasMore ? start : end;
    }

    @Override public final boolean hasNext() { return hasMore; }

    public final int nextInt() {
        int value = next;
        // end is returned only once, after which hasMore is false. Any further call throws.
        if (value == end) {
            if (!hasMore)
                throw new NoSuchElementException();
            hasMore = false;
        }
        else {
            next += step;
        }
        return value;
    }
    
    /**
     * Boxes the int so the generic Iterator.next can return it.
     */
    public final Object nextBoxed() { return nextInt(); }

    @Override public final Object next() { return nextBoxed(); }

    @Override public final void remove() { rejectModification(); }

    public final void rejectModification() {
        throw new UnsupportedOperationException("Operation is not supported for read-only collection");
    }
}
