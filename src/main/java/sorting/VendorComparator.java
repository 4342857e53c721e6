/*
 * Names are compared ignoring case, so "alpha" sorts before "Beta". Equal names fall back to the
 * numeric id, so two vendors tie only when both match.
 */
package sorting;

import app.consent.text.Vendor;

import java.util.Comparator;

/**
 * Orders vendors by name, then id, so the order (and with it each vendor's cache key) is the same
 * on every load. Kind 1 sorts the IAB vendors, kind 2 the Google ones; both lists are read by
 * people, so both go by name.
 */
public final class VendorComparator implements Comparator<Vendor> {
    public final int kind;

    public VendorComparator(int kind) {
        this.kind = kind;
    }

    @Override
    public int compare(Vendor a, Vendor b) {
        int byName = a.name.compareToIgnoreCase(b.name);
        return byName != 0 ? byName : Integer.compare(a.id, b.id);
    }
}
