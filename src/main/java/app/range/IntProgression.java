/*
 * Fixes an int progression's last element when it is built, so that the last value reached bounds
 * the range; isEmpty compares first and last in the step's direction.
 */
package app.range;

// The ints from first to last, step apart; last is the final value actually reached.
public class IntProgression {
    public final int first;
    public final int last;
    public final int step;

    public IntProgression(int start, int endInclusive, int step) {
        if (step == 0) {
            throw new IllegalArgumentException("Step must be non-zero.");
        }
        this.first = start;
        this.step = step;
        if (step > 0 ? start >= endInclusive : start <= endInclusive) {
            this.last = endInclusive;
        } else {
            // The span is taken as long so opposite int extremes cannot overflow; subtracting span
            // % step trims the bound, e.g. 1 to 9 step 3 gives span 8, remainder 2, last 7.
            long span = (long) endInclusive - start;
            this.last = (int) (endInclusive - span % step);
        }
    }

    public boolean isEmpty() {
        return step > 0 ? first > last : first < last;
    }
}
