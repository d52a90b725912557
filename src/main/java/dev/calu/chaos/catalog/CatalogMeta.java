/*
 * Registers meta randomizations, each built as builder(...).meta().fire(...).register(), which act
 * on the chaos machinery rather than on the world. Their fire callbacks change the shared state on
 * ctx (intervalTicks, ticksLeft, rolls, activeRules, history) or start other randomizations
 * through ChaosRandomizer. Many use ctx.schedule to spread work over later ticks, so a single fire
 * can trigger several randomizations over time.
 */
package dev.calu.chaos.catalog;

import dev.calu.chaos.Announcer;
import dev.calu.chaos.ChaosRandomizer;
import dev.calu.chaos.Randomization;
import dev.calu.chaos.RandomizationRegistry;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.class_124;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_2561;

/** Meta/paradox randomizations that act on the machine, the pool, and the timeline. */
public final class CatalogMeta {

    public static void register() {
        // === tier 1 ===
        Randomization.builder("overtime", 1, Randomization.Kind.EVENT, "The interval doubles - a breather")
                .meta().fire(ctx -> {
                    // Doubles the interval but caps it at 3600, so 2400 becomes 3600 rather than
                    // 4800; the broadcast divides by 20 to show seconds.
                    ctx.state.intervalTicks = Math.min(3600, ctx.state.intervalTicks * 2);
                    ctx.broadcast(class_2561.method_43470("Interval is now " + (ctx.state.intervalTicks / 20) + "s. Breathe.")
                            .method_27692(class_124.field_1060));
                }).register();

        // === tier 2 ===
        Randomization.builder("mercy", 2, Randomization.Kind.EVENT, "One random curse is lifted")
                .meta().fire(ctx -> {
                    // Gathers active rule ids whose registry entry exists and is not a blessing;
                    // ids with no registry entry are skipped.
                    List<String> curses = new ArrayList<>();
                    for (String id : ctx.state.activeRules) {
                        Randomization r = RandomizationRegistry.get(id);
                        if (r != null && !r.blessing) {
                            curses.add(id);
                        }
                    }
                    // With no curse to lift, each player gets two class_1802.field_8463 items as a
                    // consolation, and the method returns early.
                    if (curses.isEmpty()) {
                        ctx.forEachPlayer(p -> ctx.give(p, new class_1799(class_1802.field_8463, 2)));
                        ctx.broadcast(class_2561.method_43470("Mercy finds no curse to lift. Have apples instead.")
                                .method_27692(class_124.field_1075));
                        return;
                    }
                    // Picks one curse at random with ctx.nextInt, so each listed curse is equally
                    // likely.
                    String id = curses.get(ctx.nextInt(curses.size()));
                    // Looked up before disableRule so its display name is still available; it
                    // cannot be null because the id passed the same check above.
                    Randomization r = RandomizationRegistry.get(id);
                    ChaosRandomizer.disableRule(id);
                    ctx.broadcast(class_2561.method_43470("MERCY: ").method_27695(class_124.field_1075, class_124.field_1067)
                            .method_10852(class_2561.method_43470(r.displayName() + " has been lifted.")
                                    .method_27692(class_124.field_1068)));
                    ctx.sound("block.beacon.activate", 1.5f, 1.2f);
                }).register();

        Randomization.builder("mystery", 2, Randomization.Kind.EVENT, "Something happens. You won't be told what.")
                .meta().fire(ctx -> ChaosRandomizer.applyMystery()).register();

        Randomization.builder("the_lie", 2, Randomization.Kind.EVENT, "A terrifying announcement. Nothing happens.")
                .meta().fire(ctx -> {
                    // A local record holding fake announcements; the tier is passed twice to
                    // Announcer so the fake looks like a real one of that tier.
                    record Lie(String name, String desc, int tier) {
                    }
                    List<Lie> lies = List.of(
                            new Lie("Wither Unleashed", "A Wither spawns on a random player", 5),
                            new Lie("Tnt Rain", "Primed TNT falls around players", 4),
                            new Lie("The Purge", "Two minutes of continuous escalating spawn waves", 5),
                            new Lie("Warden Delivery", "A Warden emerges beside a random player", 5),
                            new Lie("Dragon Visit", "The Ender Dragon appears in the Overworld", 5),
                            new Lie("One Hp", "Everyone dropped to half a heart", 4));
                    Lie lie = lies.get(ctx.nextInt(lies.size()));
                    Announcer.announce(ctx.server, lie.name(), lie.desc(), lie.tier(), lie.tier());
                    // The reveal comes 120 ticks later, six seconds at the 20 per second rate that
                    // delayed_fuse's timings bear out.
                    ctx.schedule(120, () -> ctx.broadcast(class_2561.method_43470("...nothing happened. This time.")
                            .method_27695(class_124.field_1080, class_124.field_1056)));
                }).register();

        Randomization.builder("jackpot", 2, Randomization.Kind.EVENT, "Three randomizations fire at once")
                .meta().fire(ctx -> {
                    // Delays of 1, 26 and 51 ticks stagger the three picks, each drawn from tiers
                    // 1 to 2.
                    for (int i = 0; i < 3; i++) {
                        ctx.schedule(i * 25 + 1,
                                () -> ChaosRandomizer.applyRandomFromTiers(1, 2));
                    }
                }).register();

        Randomization.builder("duplicate_last", 2, Randomization.Kind.EVENT, "Whatever happened last time... happens again")
                .meta().fire(ctx -> {
                    var history = ctx.state.history;
                    // Walks history newest first, skipping meta entries and rules that are already
                    // active, and applies the first one that remains.
                    for (int i = history.size() - 1; i >= 0; i--) {
                        Randomization r = RandomizationRegistry.get(history.get(i).id);
                        if (r != null && !r.meta && (!r.isRule() || !ctx.state.activeRules.contains(r.id))) {
                            ChaosRandomizer.apply(r, false);
                            return;
                        }
                    }
                    // Reached only when the whole history holds no entry to repeat, including when
                    // it is empty.
                    ctx.broadcast(class_2561.method_43470("There is nothing worth repeating. Yet.")
                            .method_27692(class_124.field_1080));
                }).register();

        // === tier 3 ===
        Randomization.builder("double_time", 3, Randomization.Kind.EVENT, "The interval HALVES. Permanently.")
                .meta().fire(ctx -> {
                    // Halves the interval with a floor of 300, so 500 becomes 300 rather than 250.
                    ctx.state.intervalTicks = Math.max(300, ctx.state.intervalTicks / 2);
                    // Clamps the running countdown so the next roll is not further away than the
                    // new interval; ticksLeft 1000 with a new interval of 600 becomes 600.
                    ctx.state.ticksLeft = Math.min(ctx.state.ticksLeft, ctx.state.intervalTicks);
                    ctx.broadcast(class_2561.method_43470("Interval is now " + (ctx.state.intervalTicks / 20)
                            + "s. Good luck.").method_27695(class_124.field_1061, class_124.field_1067));
                }).register();

        Randomization.builder("chaos_minute", 3, Randomization.Kind.EVENT, "For 60 seconds, something fires every 10 seconds")
                .meta().fire(ctx -> {
                    // Delays of 20, 220 and so on up to 1020 give six fires 200 ticks apart, each
                    // drawn from tiers 1 to 2.
                    for (int i = 0; i < 6; i++) {
                        ctx.schedule(i * 200 + 20,
                                () -> ChaosRandomizer.applyRandomFromTiers(1, 2));
                    }
                }).register();

        Randomization.builder("delayed_fuse", 3, Randomization.Kind.EVENT, "Something will happen in three minutes")
                .meta().fire(ctx -> {
                    ctx.sound("block.note_block.didgeridoo", 1.5f, 0.5f);
                    // Warnings at 60, 120 and 170 seconds count down to a tier 4 randomization at
                    // 180 seconds.
                    ctx.schedule(20 * 60,
                            () -> ctx.broadcast(class_2561.method_43470("Two minutes.").method_27692(class_124.field_1080)));
                    ctx.schedule(20 * 120,
                            () -> ctx.broadcast(class_2561.method_43470("One minute.").method_27692(class_124.field_1054)));
                    ctx.schedule(20 * 170,
                            () -> ctx.broadcast(class_2561.method_43470("Ten seconds.").method_27695(class_124.field_1061, class_124.field_1067)));
                    ctx.schedule(20 * 180, () -> ChaosRandomizer.applyRandomFromTiers(4, 4));
                }).register();

        Randomization.builder("escalation_surge", 3, Randomization.Kind.EVENT, "The air grows heavier...")
                .meta().fire(ctx -> {
                    // Raises the shared rolls counter by 5, with only a sound to mark it.
                    ctx.state.rolls += 5;
                    ctx.sound("entity.wither.ambient", 0.8f, 0.5f);
                }).register();
    }

    /**
     * Private so that only the static register method is used.
     */
    private CatalogMeta() {
    }
}
