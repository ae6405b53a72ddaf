// Stand-in for Minecraft 1.21.1's RandomSource (class_5819), on a seeded java.util.Random.
package net.minecraft;

import java.util.Random;

public class class_5819 {
    private final Random random;

    public class_5819(long seed) {
        random = new Random(seed);
    }

    /** 0 (inclusive) to bound (exclusive). */
    public int method_43048(int bound) {
        return random.nextInt(bound);
    }

    /** origin (inclusive) to bound (exclusive). */
    public int method_43051(int origin, int bound) {
        return origin + random.nextInt(bound - origin);
    }

    public double method_43058() {
        return random.nextDouble();
    }
}
