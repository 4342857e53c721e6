/*
 * A vendor-list entry with a kind fixed at construction and a name and description that can be
 * changed.
 */
package consentdata;

/** A data category of the vendor list. */
public final class DataCategory {
    public final int kind;
    public String name;
    public String description;

    public DataCategory(int kind) {
        this.kind = kind;
    }
}
