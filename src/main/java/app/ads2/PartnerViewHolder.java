/*
 * Keeps the row's name TextView, found once at creation, so binding never repeats the lookup.
 */
package app.ads2;

public final class PartnerViewHolder extends androidx.recyclerview.widget.RecyclerView.ViewHolder {

    public final android.widget.TextView nameView;

    public PartnerViewHolder(android.view.View itemView, android.widget.TextView tv) {
        super(itemView);
        nameView = tv;
    }
}
