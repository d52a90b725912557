/*
 * Runs an end-to-end check on a live server. It starts a chaos session and drains the intro,
 * applies every registered randomization directly, and then generates three surface-cave variants,
 * searching around each one for expected blocks. Failures are collected as ids, and exceptions
 * count as failures and are logged instead of aborting the run. After 80 scheduled ticks it undoes
 * active rules, resets, and logs one result line plus an OK or FAILED marker. Twenty ticks after
 * that it shuts the server down.
 */
package dev.calu.chaos;

import dev.calu.chaos.catalog.CatalogWorldExtra;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.class_2246;
import net.minecraft.class_2248;
import net.minecraft.class_2338;
import net.minecraft.class_2680;
import net.minecraft.class_2902;
import net.minecraft.class_3218;

/** Automated end-to-end self-test. */
final class SelfTest {

    static void run(ChaosContext ctx) {
        ChaosRandomizer.LOGGER.info("[chaos-selftest] starting: {} randomizations", RandomizationRegistry.all().size());
        List<String> failures = new ArrayList<>();

        // Intro sequence first: start a chaos session and drain the intro via skipNext.
        try {
            ChaosRandomizer.startChaos();
            // Caps the drain at 50 skipNext calls so an intro that never ends cannot hang the
            // test; hitting the cap leaves introDone false, which is recorded as a failure.
            int guard = 0;
            while (ChaosRandomizer.inIntro() && guard++ < 50) ChaosRandomizer.skipNext();
            ChaosRandomizer.LOGGER.info("[chaos-selftest] intro drained, introDone={}", ctx.state.introDone);
            if (!ctx.state.introDone) failures.add("intro_sequence");
        } catch (Exception e) {
            failures.add("intro_sequence");
            ChaosRandomizer.LOGGER.error("[chaos-selftest] intro sequence threw", e);
        }

        // Stop the randomizer so the direct applications below are not mixed with rolls.
        ctx.state.running = false;

        // Apply every catalog entry directly.
        for (Randomization r : new ArrayList<>(RandomizationRegistry.all())) {
            try {
                // A false return from apply counts as a failure just like an exception; the loop
                // walks a copy of the registry values.
                if (!ChaosRandomizer.apply(r, false)) failures.add(r.id);
            } catch (Exception e) {
                failures.add(r.id);
                ChaosRandomizer.LOGGER.error("[chaos-selftest] {} threw", r.id, e);
            }
        }

        // Structure generation: each cave variant must actually place its blocks.
        try {
            class_3218 world = ctx.server.method_30002();
            class_2338 spawn = world.method_74854().method_74897();
            // Row index equals the variant number; a variant passes if any single block from its
            // row is found.
            class_2248[][] signatures = {
                    { class_2246.field_28048, class_2246.field_28049 },
                    { class_2246.field_28675, class_2246.field_28676, class_2246.field_28681 },
                    { class_2246.field_37568, class_2246.field_28108 }
            };
            for (int variant = 0; variant < 3; variant++) {
                // Walk outward until the block below the surface holds no fluid.
                double testAngle = 0.4 + variant * 2.1;
                class_2338 mouth = null;
                // Samples distances 60, 75, … 300, which is 17 columns, and stops at the first
                // that qualifies.
                for (int dist = 60; dist <= 300 && mouth == null; dist += 15) {
                    int x = spawn.method_10263() + (int) (Math.cos(testAngle) * dist);
                    int z = spawn.method_10260() + (int) (Math.sin(testAngle) * dist);
                    int surfaceY = world.method_8624(class_2902.class_2903.field_13202, x, z);
                    if (world.method_8316(new class_2338(x, surfaceY - 1, z)).method_15769()) {
                        mouth = ctx.safeGround(world, x, z, surfaceY);
                    }
                }
                // If no sampled column qualified, the cave is placed at the spawn column using 80
                // as the surface height.
                if (mouth == null) mouth = ctx.safeGround(world, spawn.method_10263(), spawn.method_10260(), 80);
                CatalogWorldExtra.generateSurfaceCave(ctx, world, mouth, variant);
                boolean found = false;
                // Scans a 69 by 43 by 69 box around the mouth; the labelled break leaves all three
                // loops at the first match.
                search:
                for (int dx = -34; dx <= 34 && !found; dx++)
                    for (int dy = -32; dy <= 10; dy++)
                        for (int dz = -34; dz <= 34; dz++) {
                            class_2680 state = world.method_8320(mouth.method_10069(dx, dy, dz));
                            for (class_2248 block : signatures[variant])
                                if (state.method_27852(block)) { found = true; break search; }
                        }
                ChaosRandomizer.LOGGER.info("[chaos-selftest] cave variant {} generated, signature blocks present: {}", variant, found);
                if (!found) failures.add("surface_cave_variant_" + variant);
            }
        } catch (Exception e) {
            failures.add("surface_cave_gen");
            ChaosRandomizer.LOGGER.error("[chaos-selftest] cave generation threw", e);
        }

        // End-of-run summary after 80 ticks: undo active rules, reset, report, then stop the server.
        ChaosRandomizer.schedule(80, () -> {
            List<String> undoFailures = new ArrayList<>();
            // Walks a copy so the loop is unaffected if disableRule changes activeRules.
            for (String id : new ArrayList<>(ctx.state.activeRules)) {
                try { if (!ChaosRandomizer.disableRule(id)) undoFailures.add(id); }
                catch (Exception e) { undoFailures.add(id); ChaosRandomizer.LOGGER.error("[chaos-selftest] undo {} threw", id, e); }
            }
            int leftover;
            try { leftover = ChaosRandomizer.resetAll(); }
            catch (Exception e) { ChaosRandomizer.LOGGER.error("[chaos-selftest] reset threw", e); leftover = -1; }
            ChaosRandomizer.LOGGER.info("CHAOS_SELFTEST_RESULT applied_failures={} undo_failures={} reset_leftover={}",
                    failures, undoFailures, leftover);
            // OK needs both failure lists empty and exactly zero leftovers from reset.
            ChaosRandomizer.LOGGER.info("CHAOS_SELFTEST_{}", failures.isEmpty() && undoFailures.isEmpty() && leftover == 0 ? "OK" : "FAILED");
            ChaosRandomizer.schedule(20, () -> ctx.server.method_3747(false));
        });
    }

    private SelfTest() {}
}
