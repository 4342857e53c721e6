/*
 * Plain data for one vendor-list entry, held in public mutable fields. The purpose ids are ints,
 * so an unset one reads 0.
 */
package app.consent.text;

/** A purpose, special purpose or feature of the vendor list. */
public final class ConsentItem {
    public int id;
    public String name;
    public String description;
    public String[] examples;
    public int consentPurposeId;
    public int legitimateInterestPurposeId;
}
