package levels;

import androidx.recyclerview.widget.GridLayoutManager;

import common.FlagHolder;

/**
 * Every position takes one span except startPosition, which takes FlagHolder.spanCount spans.
 */
public final class StartSpanSizeLookup extends GridLayoutManager.SpanSizeLookup {
    public int startPosition;

    public StartSpanSizeLookup() {
    }

    @Override
    public final int getSpanSize(int i) {
        // The start item fills a whole row.
        if (i == this.startPosition) {
            return FlagHolder.spanCount;
        }
        return 1;
    }
}
