/*
 * Holds one consent-form row as plain mutable fields, and type decides which of them the row uses.
 * The two factories fill only the fields their kind needs and leave the rest at Java defaults:
 * null, 0 and false.
 */
package adapter;

import app.consent.text.ConsentItem;
import app.consent.text.Vendor;

/**
 * One row of the consent form. Kinds: 1 paragraph, 2 plain group, 3 group with a switch (id),
 * 4 section header, 5 purpose description, 6 stack purpose (consent id, legitimate-interest
 * extra), 7 master switch, 8 action row, 9 vendor details, 10 screen top, 11 policy link.
 * enabled marks a row that is followed by a divider.
 */
public final class TextRow {
    public int type;
    public boolean enabled;
    public String title;
    public String text;
    public String[] examples;
    public ConsentItem item;
    public int index;
    public long id;
    public long extra;
    public Vendor vendor;
    public String url;

    public static TextRow section(String title) {
        final TextRow row = new TextRow();
        row.type = 4;
        row.title = title;
        return row;
    }

    /**
     * A switch group is followed by a divider, so enabled is set here, while section() leaves it
     * false.
     */
    public static TextRow group(long id, String title) {
        final TextRow row = new TextRow();
        row.type = 3;
        row.enabled = true;
        row.id = id;
        row.title = title;
        return row;
    }
}
