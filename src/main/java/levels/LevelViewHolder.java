/*
 * Holds a LevelListItem, and its setState stores a new state code and redraws the view.
 */
package levels;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.solmevel.crossword.Grid.LevelListItem;

public final class LevelViewHolder extends RecyclerView.ViewHolder implements LevelStateListener {

    public LevelListItem levelItem;

    public LevelViewHolder(View view) {
        super(view);
    }

    @Override
    public final void setState(int i) {
        // An unchanged state returns early and requests no redraw.
        if (this.levelItem.state == i) {
            return;
        }

        this.levelItem.state = i;
        this.itemView.invalidate();
    }
}
