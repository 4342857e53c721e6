/*
 * Supplies ThreadLocalRandom as the Random for RandomSource and fetches it on every call, so each
 * calling thread gets its own generator.
 */
package util.random;

import java.util.Random;
import java.util.concurrent.ThreadLocalRandom;

import checks.ArgChecks;

import rng.RandomSource;

public final class ThreadLocalRandomSource extends RandomSource {
    @Override
    public Random getRandom() {
        ThreadLocalRandom current = ThreadLocalRandom.current();
        ArgChecks.checkNotNullExpressionValue(current, "current()");
        return current;
    }
}
