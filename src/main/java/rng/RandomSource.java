/*
 * Subclasses decide which Random each call returns.
 */
package rng;

import java.util.Random;

// A source of the Random to draw from.
public abstract class RandomSource {
    public abstract Random getRandom();
}
