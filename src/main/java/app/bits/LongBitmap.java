/*
 * Packs up to 64 boolean flags into the mutable field value. The shifts use 1L, so flags 32 to 63
 * work too. Example: set(3, true) on 0 gives 8.
 */
package app.bits;

/** 64 flags in one long; bit n is flag n. */
public final class LongBitmap {
    public long value;

    public LongBitmap() {
    }

    public LongBitmap(long value) {
        this.value = value;
    }

    public boolean get(int bit) {
        return (value & (1L << bit)) != 0;
    }

    public void set(int bit, boolean on) {
        if (on) value |= 1L << bit;
        else value &= ~(1L << bit);
    }
}
