/*
 * Feeds a RecyclerView a fixed set of cards, each showing a title and an icon looked up by
 * position in the CardData arrays. onCreateViewHolder inflates a card, applies the cached typeface
 * to its two text views and attaches the shared click listener. onBindViewHolder then fills in the
 * text and image for each position.
 */
package app.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.solmevel.crossword.R;

import data.CardData;

import common.FontCache;

public final class CardAdapter extends RecyclerView.Adapter<CardViewHolder> {
    /**
     * Both fields must be set before views are created: the listener goes on every card, and
     * context feeds the font lookup.
     */
    public androidx.appcompat.app.AppClickListener clickListener;
    public Context context;

    @Override
    public final int getItemCount() {
        // The count is fixed at 3, so each CardData array needs at least three entries or binding
        // goes out of bounds.
        return 3;
    }

    @Override
    public final void onBindViewHolder(CardViewHolder holder, int pos) {
        View v = (View) holder.layout;
        TextView titleView = v.findViewById(R.id.itemTitle);
        titleView.setText(CardData.CARD_TITLES_IDS[pos]);
        ImageView iconView = v.findViewById(R.id.pck);
        iconView.setImageResource(CardData.CARD_ICONS_IDS[pos]);
    }

    @Override
    public final CardViewHolder onCreateViewHolder(ViewGroup parent, int i) {
        Context act = parent.getContext();
        ConstraintLayout v = (ConstraintLayout) LayoutInflater.from((Context) act)
                .inflate(2131427396, parent, false);
        TextView item_tv = v.findViewById(R.id.itemTitle);
        item_tv.setTypeface(FontCache.get(this.context).typeface);
        TextView desc_tv = v.findViewById(R.id.summ);
        desc_tv.setTypeface(FontCache.get(this.context).typeface);
        CardViewHolder holder = new CardViewHolder((View) v);
        holder.layout = v;
        // Tagging the view with its holder lets code that receives only the view, such as the
        // click listener, reach the holder through getTag().
        v.setTag(holder);
        v.setOnClickListener(this.clickListener);
        return holder;
    }
}
