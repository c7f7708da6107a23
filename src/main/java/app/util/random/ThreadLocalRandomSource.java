/*
 * Random source that sends every call to the calling thread's ThreadLocalRandom, so no generator
 * state is shared across threads.
 */
package app.util.random;

import java.util.Random;
import java.util.concurrent.ThreadLocalRandom;

public final class ThreadLocalRandomSource extends kotlin.random.AbstractPlatformRandom {

    @Override // random.Random
    public final int nextInt(int i, int i2) {
        // Lower bound inclusive, upper exclusive; ThreadLocalRandom throws
        // IllegalArgumentException when i is not below i2.
        return ThreadLocalRandom.current().nextInt(i, i2);
    }

    @Override // random.Random
    public final long nextLong(long j) {
        // Bound j must be positive or ThreadLocalRandom throws.
        return ThreadLocalRandom.current().nextLong(j);
    }

    @Override // random.Random
    public final long nextLong(long j, long j2) {
        return ThreadLocalRandom.current().nextLong(j, j2);
    }

    @Override // random.Random
    public final Random getImpl() {
        ThreadLocalRandom current = ThreadLocalRandom.current();
        return current;
    }

    @Override // random.Random
    public final double nextDouble(double d) {
        return ThreadLocalRandom.current().nextDouble(d);
    }
}
