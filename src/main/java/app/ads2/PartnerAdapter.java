/*
 * Holds the vendor list shown by AdPartnersDialog. applyFilter() rebuilds visibleItems from
 * partnerData using filterBit and the showAll flag, and the RecyclerView callbacks read that list
 * to show one bulleted vendor name per row. The constructor does the first fill, so the list is
 * ready before the adapter is attached.
 */
package app.ads2;

import app.consent.ConsentManager;
import app.consent.text.ConsentTextBuilder;
import app.consent.text.Vendor;

import java.util.ArrayList;

public final class PartnerAdapter extends androidx.recyclerview.widget.RecyclerView.Adapter {
    // Adapter delegate and its data
    public final ConsentTextBuilder partnerData;
    /**
     * Pre-sized to the sortedVendors count; it grows past that when bit 1 also adds googleVendors.
     */
    public final ArrayList visibleItems;

    // Filtered items
    public final int filterBit; // Current filter bit
    /**
     * Holds the showAll value of the last rebuild; applyFilter() compares against it to skip
     * repeated requests.
     */
    public boolean allMode = false;

    // Inflater
    public final android.view.LayoutInflater inflater;

    public PartnerAdapter(android.content.Context context, int filterIndex, ConsentTextBuilder builder) {

        inflater = android.view.LayoutInflater.from(context);
        partnerData = builder;
        visibleItems = new ArrayList<>(((ArrayList) builder.sortedVendors).size());

        // filterIndex 0 gives 1 and 2 gives 4; Java masks the shift to five bits, so 32 gives 1
        // again and 31 gives a negative value.
        filterBit = 1 << filterIndex;
        // update is false to force the first fill, because allMode false would otherwise match
        // showAll false and return early.
        applyFilter(false, false);
    }

    public final void applyFilter(boolean showAll, boolean update) {

        // With update set, a request for the mode already shown returns without touching the list
        // or notifying.
        if (update && allMode == showAll) {
            return;
        }

        allMode = showAll;
        final ArrayList items = visibleItems;
        items.clear();
        final int filter = filterBit;
        final ConsentTextBuilder builder = partnerData;

        // Bit 1 ignores showAll and takes everything: all sortedVendors, then all googleVendors.
        // Other bits take only sortedVendors, tested against legitimateInterest when showAll is set
        // and purposes otherwise. For example, filter 4 matches purposes 0b0101.
        if (filter == 1) {
            items.addAll((ArrayList) builder.sortedVendors);
            items.addAll((ArrayList) builder.googleVendors);
        } else if (showAll) {
            for (Vendor vendor : (ArrayList<Vendor>) builder.sortedVendors) {
                if ((vendor.legitimateInterest & filter) != 0) {
                    items.add(vendor);
                }
            }
        } else {
            for (Vendor vendor : (ArrayList<Vendor>) builder.sortedVendors) {
                if ((vendor.purposes & filter) != 0) {
                    items.add(vendor);
                }
            }
        }

        // Signals a full change because the whole list was replaced, not individual rows.
        notifyDataSetChanged();
    }

     @Override
     public final int getItemCount() {
        return visibleItems.size();
     }

    @Override
    public final void onBindViewHolder(androidx.recyclerview.widget.RecyclerView.ViewHolder viewHolder, int position) {
        // Every entry must be a Vendor, including those taken from googleVendors, or this cast
        // throws.
        Vendor item = (Vendor) visibleItems.get(position);
        PartnerViewHolder holder = (PartnerViewHolder) viewHolder;
        holder.nameView.setText("\u2022   " + item.name);
    }

    @Override
    public final androidx.recyclerview.widget.RecyclerView.ViewHolder onCreateViewHolder(android.view.ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself; the typeface is set
        // once per created row rather than on every bind.
        android.view.View view = inflater.inflate(2131427368, parent, false);
        android.widget.TextView tv = (android.widget.TextView) view.findViewById(2131231042);
        if(ConsentManager.bodyTypeface != null) tv.setTypeface(ConsentManager.bodyTypeface);
        return new PartnerViewHolder(view, tv);
    }
}
