package dev.calu.chaos;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.class_5819;

/** Catalog of all randomization definitions, keyed by id. */
public final class RandomizationRegistry {

    /**
     * Insertion order keeps iteration in registration order, so the same random index always maps
     * to the same entry.
     */
    private static final Map<String, Randomization> BY_ID = new LinkedHashMap<>();

    static void add(Randomization r) {
        // The id check runs first, so a duplicate is rejected whatever its tier.
        if (BY_ID.put(r.id, r) != null) {
            throw new IllegalStateException("Duplicate randomization id: " + r.id);
        }
        if (r.tier < 1 || r.tier > 5) {
            throw new IllegalStateException("Bad tier for " + r.id + ": " + r.tier);
        }
    }

    public static Randomization get(String id) {
        return BY_ID.get(id);
    }

    public static Collection<Randomization> all() {
        // A view backed by the map, not a copy; callers that may register during iteration should
        // copy it.
        return BY_ID.values();
    }

    public static List<Randomization> byTier(int tier) {
        List<Randomization> out = new ArrayList<>();
        for (Randomization r : BY_ID.values()) {
            if (r.tier == tier) out.add(r);
        }
        return out;
    }

    /** Eligible picks of a tier: not an already active rule, meta only if allowed, and canApply passes. */
    public static List<Randomization> candidates(ChaosContext ctx, int tier, boolean allowMeta, int maxTier) {
        List<Randomization> out = new ArrayList<>();
        for (Randomization r : BY_ID.values()) {
            if (r.tier != tier) continue;
            if (r.meta && !allowMeta) continue;
            if (r.isRule() && ctx.state.activeRules.contains(r.id)) continue;
            // pickFromTier passes 5, so this filter never excludes anything on that path.
            if (r.tier > maxTier) continue;
            try {
                if (!r.canApply.test(ctx)) continue;
            } catch (Exception e) {
                continue; // canApply errors exclude the option instead of interrupting the roll
            }
            out.add(r);
        }
        return out;
    }

    /** Picks uniformly from tier N (fallback: lower tiers). */
    public static Randomization pickFromTier(ChaosContext ctx, int tier, boolean allowMeta,
                                             class_5819 rnd) {
        // Walks down from the requested tier; returns null only if no tier from there down to 1
        // has a candidate, and at once for tier below 1.
        for (int t = tier; t >= 1; t--) {
            List<Randomization> c = candidates(ctx, t, allowMeta, 5);
            // Uniform over the eligible list, with its size as the bound.
            if (!c.isEmpty()) return c.get(rnd.method_43048(c.size()));
        }
        return null;
    }
}
