/*
 * A mutable holder for a stack's name and its ConsentItem array, both null until assigned.
 */
package consentdata;

import app.consent.text.ConsentItem;

/** The vendor list's stack: its title and the purposes it groups. */
public final class VendorListHolder {
    public String name;
    public ConsentItem[] items;
}
