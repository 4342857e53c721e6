/*
 * Holds a NeoLevelListItem, and its setState stores a new state code and redraws the view.
 */
package levels;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.solmevel.crossword.Grid.NeoLevelListItem;

public final class NeoLevelViewHolder extends RecyclerView.ViewHolder implements LevelStateListener {

    public NeoLevelListItem neoLevelItem;

    public NeoLevelViewHolder(View view) {
        super(view);
    }

    @Override
    public final void setState(int i) {
        // A state equal to the current one returns early, so no invalidate is issued.
        if (this.neoLevelItem.state == i) {
            return;
        }

        this.neoLevelItem.state = i;
        this.itemView.invalidate();
    }
}
