// Stand-in for the IAB TCF library's IntIterable, the id sets of a TC string.
package app.fields;

import java.util.BitSet;

/** A set of ids (purposes or vendors), from 1 up. */
public final class BitVector {
    public final BitSet bits;

    public BitVector(BitSet bits) {
        this.bits = bits;
    }

    public boolean isEmpty() {
        return bits.isEmpty();
    }

    public boolean contains(int id) {
        return bits.get(id);
    }

    /** The highest id in the set, 0 when empty. */
    public int max() {
        return Math.max(bits.length() - 1, 0);
    }
}
