/*
 * Holds two ints that are set once in the constructor and never change.
 */
package restrictions;

/** One retention entry of a vendor: the purpose id and its value. */
public final class RestrictionEntry {
    public final int purposeId;
    public final int restrictionType;

    public RestrictionEntry(int purposeId, int restrictionType) {
        this.purposeId = purposeId;
        this.restrictionType = restrictionType;
    }
}
