// Stand-in for the host API net.minecraft.util.RandomSource; not the host's code.
package net.minecraft.util;

import java.util.Random;

/** A source of random numbers. */
public interface RandomSource {
    static RandomSource create() {
        return create(new Random().nextLong());
    }

    static RandomSource create(long seed) {
        Random random = new Random(seed);
        return new RandomSource() {
            @Override
            public int m_188503_(int bound) {
                return random.nextInt(bound);
            }

            @Override
            public float m_188501_() {
                return random.nextFloat();
            }

            @Override
            public double m_188500_() {
                return random.nextDouble();
            }
        };
    }

    /** 0 (inclusive) to bound (exclusive). */
    int m_188503_(int bound);

    float m_188501_();

    double m_188500_();
}
