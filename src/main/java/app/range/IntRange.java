/*
 * Inclusive range first..last that is empty when first > last. Every empty range equals every
 * other and hashes to -1. equals compares only the bounds, never the step.
 */
package app.range;

public final class IntRange extends IntProgression {

    public boolean contains(int value) {
        return this.first <= value && value <= this.last;
    }

    @Override public boolean equals(Object other) {
        if (other instanceof IntRange) {
            if (isEmpty() && ((IntRange)other).isEmpty()) return true;
            return first == ((IntRange)other).first && last == ((IntRange)other).last;
        }
        return false;
    }

    @Override public int hashCode() {
        if (isEmpty()) return -1;
        // For example, 2..5 hashes to 31 * 2 + 5 = 67.
        return 31 * first + last;
    }

    @Override public boolean isEmpty() { return first > last; }

    @Override public String toString() { return first + ".." + last; }

    /**
     * 1..0 is empty because first > last.
     */
    public static final IntRange EMPTY = new IntRange(1, 0, 1);

    public IntRange(int start, int endInclusive, int step) {
        super(start, endInclusive, step);
    }
}
