/*
 * A plain holder that the store reads and replaces; it starts with no states.
 */
package storage;

/** The per-level states: slot 0 is the random crossword (level -1), slot i + 1 is level i. */
public final class AnalyticsData {

    public int[] states = new int[0];
    /** How many states were read from the device; -1 when none were ever stored. */
    public int count = -1;
}
