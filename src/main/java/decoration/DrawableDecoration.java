/*
 * An item decoration that registers itself on the list in its constructor and, after the items are
 * drawn, paints the drawable from y 0 across the list's full width at the drawable's intrinsic
 * height.
 */
package decoration;

import android.graphics.Canvas;
import android.graphics.drawable.Drawable;

import androidx.recyclerview.widget.RecyclerView;

/** Draws a drawable (a shade) along the top edge of a list, over its items. */
public final class DrawableDecoration extends RecyclerView.ItemDecoration {

    public final Drawable drawable;

    public DrawableDecoration(RecyclerView list, Drawable drawable) {
        this.drawable = drawable;
        list.addItemDecoration(this);
    }

    @Override
    public void onDrawOver(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
        // Bounds are set on every draw, so a change in the list's width is picked up on the next
        // frame.
        drawable.setBounds(0, 0, parent.getWidth(), drawable.getIntrinsicHeight());
        drawable.draw(canvas);
    }
}
