// Stand-in for Minecraft's RandomSource (not the real game code): only the members this mod calls.
package net.minecraft.util;

import java.util.Random;

public class RandomSource {
    private final Random random = new Random();
    public static RandomSource m_216327_() { return new RandomSource(); }
    public double m_188500_() { return random.nextDouble(); }
    public float m_188501_() { return random.nextFloat(); }
    public int m_188503_(int bound) { return random.nextInt(bound); }
    public double m_188583_() { return random.nextGaussian(); }
}
