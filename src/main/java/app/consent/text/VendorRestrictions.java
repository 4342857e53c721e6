/*
 * Plain mutable holder with no logic, keeping entries for ordinary purposes apart from those for
 * special purposes.
 */
package app.consent.text;

import restrictions.RestrictionEntry;

/** A vendor's data-retention periods: the standard one (-1 when absent) and those set per purpose. */
public final class VendorRestrictions {
    public int standardRestriction;
    public RestrictionEntry[] purposes;
    public RestrictionEntry[] specialPurposes;
}
