// Stand-in for the IAB TCF encoder's BitWriter (com.iabtcf:iabtcf-encoder), which that library
// keeps package-private.
package app.tcf;

import app.fields.BitVector;

import com.iabtcf.utils.FieldDefs;

import java.util.Base64;
import java.util.BitSet;

/** Writes TC string fields bit by bit, most significant bit first, and encodes them as base64url. */
public final class BitWriter {
    private final BitSet bits;
    private int length = 0;

    public BitWriter(int capacity) {
        this.bits = new BitSet(capacity);
    }

    public void writeNumber(long value, FieldDefs field) {
        writeBits(value, field.getLength());
    }

    public void writeBoolean(boolean value) {
        if (value) {
            bits.set(length);
        }
        length++;
    }

    /** Each letter takes six bits, 'A' being 0. */
    public void writeLetters(String letters) {
        for (int i = 0; i < letters.length(); i++) {
            writeBits(letters.charAt(i) - 'A', 6);
        }
    }

    public void writeBitField(BitVector ids, FieldDefs field) {
        writeFixedBits(ids, field.getLength());
    }

    /** One bit for each id from 1 to count. */
    public void writeFixedBits(BitVector ids, int count) {
        for (int id = 1; id <= count; id++) {
            writeBoolean(ids.contains(id));
        }
    }

    public void appendBits(BitWriter other) {
        for (int i = 0; i < other.length; i++) {
            writeBoolean(other.bits.get(i));
        }
    }

    /** The bits padded with zeros to whole bytes, in base64url without padding. */
    public String encode() {
        final byte[] bytes = new byte[(length + 7) / 8];
        for (int i = bits.nextSetBit(0); i >= 0; i = bits.nextSetBit(i + 1)) {
            bytes[i / 8] |= (byte) (0x80 >>> (i % 8));
        }
        return Base64.getUrlEncoder().withoutPadding().encodeToString(bytes);
    }

    private void writeBits(long value, int count) {
        for (int i = count - 1; i >= 0; i--) {
            writeBoolean(((value >>> i) & 1L) != 0);
        }
    }
}
