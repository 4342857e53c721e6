/*
 * Holds one vendor-list entry in mutable public fields and has no logic of its own.
 */
package app.consent.text;

/** One partner of the vendor list. The bit masks hold bit n for purpose (or feature) n. */
public final class Vendor {
    public int id;
    public String name;
    public String policyUrl;
    public String legitimateUrl;
    public VendorRestrictions restrictions;
    /**
     * Example: purposes = 5 (binary 101) has bits 0 and 2 set, meaning purposes 0 and 2. An int
     * mask can hold purposes 0 to 31 only.
     */
    public int purposes;
    public int specialPurposes;
    public int legitimateInterest;
    public int features;
    public int dataCategories;
    /** Position in the sorted vendor list: the id of its ConsentCache keys. */
    public int index;
}
