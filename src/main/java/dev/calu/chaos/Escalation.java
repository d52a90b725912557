package dev.calu.chaos;

import net.minecraft.class_5819;

/**
 * Difficulty escalation: higher-tier randomizations unlock after a number of
 * rolls and then ramp up their weight.
 */
public final class Escalation {

    /** Selection weight of `tier` given the number of rolls done. Tier 1 is the neutral reference (1.0). */
    public static double weight(int tier, int rolls, ChaosConfig config) {
        // Higher tiers never outweigh tier 1; their weight tops out at 1.0.
        if (tier <= 1) return 1.0;
        int unlock = config.escalation.tierUnlockRolls[tier - 1];
        // Ramps linearly from 0 at the unlock count to 1 after rampRolls more. With unlock 10 and
        // rampRolls 20, 15 rolls give 0.25.
        double base = (double) (rolls - unlock) / config.escalation.rampRolls;
        return Math.max(0.0, Math.min(1.0, base));
    }

    /** Picks a tier by the current weights. */
    public static int pickTier(class_5819 rnd, int rolls, ChaosConfig config) {
        double total = 0;
        double[] w = new double[5];
        for (int t = 1; t <= 5; t++) {
            w[t - 1] = weight(t, rolls, config);
            total += w[t - 1];
        }
        // Tier 1 always adds 1.0, so total is at least 1.
        double roll = rnd.method_43058() * total;
        for (int t = 1; t <= 5; t++) {
            roll -= w[t - 1];
            if (roll <= 0) return t;
        }
        // Reached only if rounding leaves roll slightly above zero after the last tier.
        return 1;
    }

    /** Highest tier with weight > 0. */
    public static int maxUnlockedTier(int rolls, ChaosConfig config) {
        int max = 1;
        // Tiers need not unlock in order; the last positive one wins.
        for (int t = 2; t <= 5; t++) {
            if (weight(t, rolls, config) > 0) max = t;
        }
        return max;
    }
}
