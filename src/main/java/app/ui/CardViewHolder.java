/*
 * Holds one card's view for the RecyclerView, plus a layout field that the adapter fills after
 * construction.
 */
package app.ui;

import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

public final class CardViewHolder extends RecyclerView.ViewHolder {
    public ConstraintLayout layout;

    public CardViewHolder(View view) {
        super(view);
    }
}
