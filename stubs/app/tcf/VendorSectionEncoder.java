// Stand-in for the IAB TCF encoder's VendorFieldEncoder (com.iabtcf:iabtcf-encoder), which that
// library keeps package-private.
package app.tcf;

import app.fields.BitVector;

import com.iabtcf.utils.FieldDefs;

import java.util.BitSet;

/**
 * A vendor section of the TC string: the highest vendor id, the range-encoding flag and one bit
 * per vendor. Only the bit-field form is written, so useRange stays false; the v1 flag matters
 * only to the range form.
 */
public final class VendorSectionEncoder {
    public boolean useRange = false;
    private BitVector vendors = new BitVector(new BitSet());

    public void setVendors(BitVector vendors) {
        this.vendors = vendors;
    }

    public BitWriter encode(boolean v1) {
        final BitWriter writer = new BitWriter(0);
        final int max = vendors.max();
        writer.writeNumber(max, FieldDefs.CORE_VENDOR_MAX_VENDOR_ID);
        writer.writeBoolean(false);
        writer.writeFixedBits(vendors, max);
        return writer;
    }
}
