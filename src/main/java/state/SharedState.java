/*
 * A single static slot that stays null until something assigns it.
 */
package state;

// The shared helper ShortBufferReader sets up on first construction.
public final class SharedState {
    public static SharedState instance;
}
