/*
 * Static shorthands that the catalog classes use to build and register Randomization entries, each
 * wrapping Randomization.builder with a fixed Kind. The rule helpers return an unregistered
 * Builder with their apply and remove (or enable and disable) callbacks already paired, so the
 * caller must still chain register. The remaining helpers test an entity's category, tag and
 * detect chaos spawns, apply endless effects and write to the shared logger.
 */
package dev.calu.chaos.catalog;

import dev.calu.chaos.ChaosContext;
import dev.calu.chaos.ChaosRandomizer;
import dev.calu.chaos.Randomization;

import java.util.function.BiConsumer;
import java.util.function.Consumer;

import net.minecraft.class_1291;
import net.minecraft.class_1293;
import net.minecraft.class_1297;
import net.minecraft.class_1308;
import net.minecraft.class_1309;
import net.minecraft.class_1311;
import net.minecraft.class_1320;
import net.minecraft.class_1322;
import net.minecraft.class_1928;
import net.minecraft.class_6880;

final class Cat {

    // --- registration shorthands (package-private) ---
    static void event(String id, int tier, String desc, Consumer<ChaosContext> fire) {
        // Registers at once, unlike rule, which hands the builder back for the caller to finish.
        Randomization.builder(id, tier, Randomization.Kind.EVENT, desc).fire(fire).register();
    }

    static void worldEvent(String id, int tier, String desc, Consumer<ChaosContext> fire) {
        Randomization.builder(id, tier, Randomization.Kind.WORLD, desc).fire(fire).register();
    }

    static Randomization.Builder rule(String id, int tier, String desc) {
        return Randomization.builder(id, tier, Randomization.Kind.RULE, desc);
    }

    static void clientEvent(String id, int tier, String desc, int seconds) {
        // Seconds are converted at 20 per second, so 90 becomes a client duration of 1800.
        Randomization.builder(id, tier, Randomization.Kind.CLIENT_EVENT, desc)
                .clientDuration(seconds * 20).register();
    }

    static void clientRule(String id, int tier, String desc) {
        Randomization.builder(id, tier, Randomization.Kind.CLIENT_RULE, desc).register();
    }

    // --- rule helpers ---

    static Randomization.Builder attrRule(String id, int tier, String desc,
            class_6880<class_1320> attribute, double value,
            class_1322.class_1323 op) {
        // The modifier is keyed by the rule id, so playerRemove can find and drop that same
        // modifier later.
        return rule(id, tier, desc)
                .playerApply((ctx, p) -> {
                    ctx.addModifier(p, attribute, id, value, op);
                    // clamp current health to the new maximum
                    if (p.method_6032() > p.method_6063()) {
                        p.method_6033(p.method_6063());
                    }
                })
                .playerRemove((ctx, p) -> ctx.removeModifier(p, attribute, id))
                .cleanupOnJoin();
    }

    /**
     * Applies the effect with duration -1 and the same flags as infiniteEffect; removal passes
     * only the effect, not the amplifier.
     */
    static Randomization.Builder effectRule(String id, int tier, String desc,
            class_6880<class_1291> effect, int amplifier) {
        return rule(id, tier, desc)
                .playerApply((ctx, p) -> p.method_6092(new class_1293(
                        effect, -1, amplifier, true, false, true)))
                .playerRemove((ctx, p) -> p.method_6016(effect));
    }

    static Randomization.Builder boolRule(String id, int tier, String desc,
            class_1928.class_4313<class_1928.class_4310> key,
            boolean whenOn, boolean whenOff) {
        // enable ignores its restored flag and always writes whenOn, and disable writes whenOff,
        // so each caller picks both values and they need not be opposites.
        return rule(id, tier, desc)
                .enable((ctx, restored) -> ctx.server.method_3767()
                        .method_20746(key).method_20758(whenOn, ctx.server))
                .disable(ctx -> ctx.server.method_3767()
                        .method_20746(key).method_20758(whenOff, ctx.server));
    }

    /** On-load hook that modifies every hostile mob that loads. */
    static Randomization.Builder hostileSpawnRule(String id, int tier, String desc,
            BiConsumer<ChaosContext, class_1308> modify) {
        // Only entities that are class_1308 instances and also pass isHostile reach modify; every
        // other entity loads untouched.
        return rule(id, tier, desc).entityLoad((ctx, entity) -> {
            if (entity instanceof class_1308 mob && isHostile(entity)) {
                modify.accept(ctx, mob);
            }
        });
    }

    static boolean isHostile(class_1297 entity) {
        // Compares by reference the result of method_5864().method_5891() against
        // class_1311.field_6302.
        return entity.method_5864().method_5891() == class_1311.field_6302;
    }

    /**
     * Tags an entity so chaos spawns are distinguishable from natural ones.
     */
    static void markChaosSpawned(class_1297 entity) {
        // The literal must match the one isChaosSpawned looks for, or tagged entities would not be
        // recognised.
        entity.method_5780("chaos_spawned");
    }

    static boolean isChaosSpawned(class_1297 entity) {
        // Checks the entity's tag set for the same literal that markChaosSpawned adds.
        return entity.method_5752().contains("chaos_spawned");
    }

    /**
     * Applies an infinite (-1), ambient effect without particles to any
     * {@code class_1309}, the same shape {@code effectRule} uses for players.
     */
    static void infiniteEffect(class_1309 e,
            class_6880<class_1291> effect, int amplifier) {
        e.method_6092(new class_1293(effect, -1, amplifier, true, false, true));
    }

    static void log(String msg) {
        // Every message gets the [chaos] prefix through the logger placeholder.
        ChaosRandomizer.LOGGER.info("[chaos] {}", msg);
    }

    /**
     * Private because the class holds only static helpers.
     */
    private Cat() {
    }
}
