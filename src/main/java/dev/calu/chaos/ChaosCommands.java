/*
 * Registers the /chaos command tree with Brigadier and implements each subcommand as a static
 * handler. The handlers read or change the shared state, config and catalog reached through
 * ChaosRandomizer and RandomizationRegistry. Handlers that touch runtime state first check
 * ChaosRandomizer.ready() and fail early, while the warm-up handlers edit the config and persist
 * it with config.save(). Every handler returns 1 on success or 0 through fail. Direct writes to
 * state fields are followed by state.save(...). Replies are built as chained styled text and
 * either sent to the caller or broadcast through Announcer.
 */
package dev.calu.chaos;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.IntegerArgumentType;
import com.mojang.brigadier.arguments.StringArgumentType;
import com.mojang.brigadier.context.CommandContext;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import net.minecraft.class_124;
import net.minecraft.class_2168;
import net.minecraft.class_2170;
import net.minecraft.class_2172;
import net.minecraft.class_2561;
import net.minecraft.class_5250;

/**
 * Holds no fields of its own; every handler works only on ChaosRandomizer's state and config and
 * on the registry.
 */
public final class ChaosCommands {
    /**
     * Builds one root node "chaos" with a child per subcommand. Branches guarded by requires(s ->
     * s.method_9259(2)) are only offered to, and run for, sources passing that check, so list,
     * active, history and status stay open to everyone. Integer bounds are enforced by
     * IntegerArgumentType before any handler runs: interval 5–3600, tier 1–5, rolls 0–100000,
     * intro seconds 3–600. Both list forms share listTiers: "all" passes 1..5, and "<tier>" passes
     * the same tier as both bounds.
     */
    public static void register(CommandDispatcher<class_2168> dispatcher) {
        // Suggestions: force and intro add offer every registry id, undo offers only active rule
        // ids, and intro remove offers the configured warm-up ids or nothing before the engine is
        // ready.
        dispatcher.register(class_2170.method_9247("chaos")
            .then(class_2170.method_9247("start").requires(s -> s.method_9259(2)).executes(c -> start(c, true)))
            .then(class_2170.method_9247("pause").requires(s -> s.method_9259(2)).executes(c -> start(c, false)))
            .then(class_2170.method_9247("skip").requires(s -> s.method_9259(2)).executes(ChaosCommands::skip))
            .then(class_2170.method_9247("interval").requires(s -> s.method_9259(2))
                .then(class_2170.method_9244("seconds", IntegerArgumentType.integer(5, 3600))
                    .executes(ChaosCommands::interval)))
            .then(class_2170.method_9247("list")
                .executes(ChaosCommands::listSummary)
                .then(class_2170.method_9247("all").executes(c -> listTiers(c, 1, 5)))
                .then(class_2170.method_9244("tier", IntegerArgumentType.integer(1, 5))
                    .executes(c -> listTiers(c, IntegerArgumentType.getInteger(c, "tier"),
                        IntegerArgumentType.getInteger(c, "tier")))))
            .then(class_2170.method_9247("force").requires(s -> s.method_9259(2))
                .then(class_2170.method_9244("id", StringArgumentType.word())
                    .suggests((c, b) -> class_2172.method_9264(
                        RandomizationRegistry.all().stream().map(r -> r.id), b))
                    .executes(ChaosCommands::force)))
            .then(class_2170.method_9247("tier").requires(s -> s.method_9259(2))
                .then(class_2170.method_9244("tier", IntegerArgumentType.integer(1, 5))
                    .executes(ChaosCommands::forceTier)))
            .then(class_2170.method_9247("undo").requires(s -> s.method_9259(2))
                .then(class_2170.method_9247("last").executes(ChaosCommands::undoLast))
                .then(class_2170.method_9244("id", StringArgumentType.word())
                    .suggests((c, b) -> class_2172.method_9265(activeRuleIds(), b))
                    .executes(ChaosCommands::undo)))
            .then(class_2170.method_9247("reset").requires(s -> s.method_9259(2))
                .executes(ChaosCommands::resetWarn)
                .then(class_2170.method_9247("confirm").executes(ChaosCommands::reset)))
            .then(class_2170.method_9247("active").executes(ChaosCommands::active))
            .then(class_2170.method_9247("history").executes(ChaosCommands::history))
            .then(class_2170.method_9247("status").executes(ChaosCommands::status))
            .then(class_2170.method_9247("bossbar").requires(s -> s.method_9259(2))
                .then(class_2170.method_9247("on").executes(c -> bossbar(c, true)))
                .then(class_2170.method_9247("off").executes(c -> bossbar(c, false))))
            .then(class_2170.method_9247("escalation").requires(s -> s.method_9259(2))
                .executes(ChaosCommands::escalationShow)
                .then(class_2170.method_9247("set").then(class_2170.method_9244("rolls", IntegerArgumentType.integer(0, 100000))
                    .executes(ChaosCommands::escalationSet))))
            .then(class_2170.method_9247("intro").requires(s -> s.method_9259(2))
                .executes(ChaosCommands::introList)
                .then(class_2170.method_9247("list").executes(ChaosCommands::introList))
                .then(class_2170.method_9247("add").then(class_2170.method_9244("id", StringArgumentType.word())
                    .suggests((c, b) -> class_2172.method_9264(
                        RandomizationRegistry.all().stream().map(r -> r.id), b))
                    .executes(ChaosCommands::introAdd)))
                .then(class_2170.method_9247("remove").then(class_2170.method_9244("id", StringArgumentType.word())
                    .suggests((c, b) -> class_2172.method_9265(
                        ChaosRandomizer.ready() ? ChaosRandomizer.config().intro.events : List.of(), b))
                    .executes(ChaosCommands::introRemove)))
                .then(class_2170.method_9247("clear").executes(ChaosCommands::introClear))
                .then(class_2170.method_9247("seconds").then(class_2170.method_9244("seconds", IntegerArgumentType.integer(3, 600))
                    .executes(ChaosCommands::introSeconds)))));
    }

    /**
     * Feeds undo suggestions; returns an empty list before the engine is ready so tab completion
     * never touches missing state, and otherwise a new list holding the current active rule ids.
     */
    private static List<String> activeRuleIds() {
        if (!ChaosRandomizer.ready()) return List.of();
        return new ArrayList<>(ChaosRandomizer.state().activeRules);
    }

    /**
     * Sends the message to the caller through the source's error output and returns 0, which
     * Brigadier reports as a failed run; handlers return this value directly.
     */
    private static int fail(CommandContext<class_2168> c, String message) {
        c.getSource().method_9213(class_2561.method_43470(message));
        return 0;
    }

    /**
     * Sends the message prefixed by Announcer.prefix() to the caller only, with the false flag on
     * the send, and returns 1 as the success count.
     */
    private static int ok(CommandContext<class_2168> c, class_2561 message) {
        c.getSource().method_9226(
            () -> Announcer.prefix().method_10852(message), false);
        return 1;
    }

    // =============== lifecycle ===============

    private static int start(CommandContext<class_2168> c, boolean run) {
        // Same guard as most handlers: before the engine is ready there is no state to read, so
        // the command fails with this message.
        if (!ChaosRandomizer.ready()) return fail(c, "Chaos engine not ready yet.");
        var state = ChaosRandomizer.state();
        // Starting while running, or pausing while paused, is rejected so the broadcast and sound
        // are not repeated.
        if (state.running == run) {
            return fail(c, run ? "Chaos is already running." : "Chaos is already paused.");
        }
        // The announcement goes out before the state changes, so players hear it even though
        // startChaos runs afterwards.
        Announcer.broadcast(c.getSource().method_9211(),
            run ? class_2561.method_43470("Chaos has begun. Good luck.").method_27695(class_124.field_1060, class_124.field_1067)
                : class_2561.method_43470("Chaos paused... for now.").method_27695(class_124.field_1080, class_124.field_1067));
        if (run) {
            Announcer.playToAll(c.getSource().method_9211(), "block.end_portal.spawn", 0.7f, 1.2f);
            // Starting is delegated entirely to startChaos, whereas pausing below only flips the
            // flag and saves.
            ChaosRandomizer.startChaos();
        } else {
            state.running = false;
            state.save(c.getSource().method_9211());
        }
        return 1;
    }

    /**
     * Delegates to skipNext with no feedback of its own; any message comes from ChaosRandomizer.
     */
    private static int skip(CommandContext<class_2168> c) {
        if (!ChaosRandomizer.ready()) return fail(c, "Chaos engine not ready yet.");
        ChaosRandomizer.skipNext();
        return 1;
    }

    private static int interval(CommandContext<class_2168> c) {
        if (!ChaosRandomizer.ready()) return fail(c, "Chaos engine not ready yet.");
        int seconds = IntegerArgumentType.getInteger(c, "seconds");
        var state = ChaosRandomizer.state();
        // Seconds are stored as ticks at 20 per second, so the allowed 5–3600 s becomes 100–72000
        // ticks.
        state.intervalTicks = seconds * 20;
        // Only shortens the current countdown, never lengthens it: with 2400 ticks left, setting
        // 30 s gives min(2400, 600) = 600; with 200 left, 200 is kept.
        state.ticksLeft = Math.min(state.ticksLeft, state.intervalTicks);
        state.save(c.getSource().method_9211());
        return ok(c, class_2561.method_43470("Interval set to " + seconds + "s.").method_27692(class_124.field_1054));
    }

    // =============== catalog ===============

    private static int listSummary(CommandContext<class_2168> c) {
        class_5250 out = class_2561.method_43470("Randomization catalog:").method_27695(class_124.field_1076, class_124.field_1067);
        // Counts come straight from byTier sizes, so this summary works before the engine is
        // ready.
        for (int t = 1; t <= 5; t++) {
            out.method_10852(class_2561.method_43470("\n  Tier " + t + ": ").method_27692(Announcer.tierColor(t)))
                .method_10852(class_2561.method_43470(RandomizationRegistry.byTier(t).size() + " entries").method_27692(class_124.field_1080));
        }
        out.method_10852(class_2561.method_43470("\nUse ").method_27692(class_124.field_1080))
            .method_10852(class_2561.method_43470("/chaos list <tier>").method_27692(class_124.field_1068))
            .method_10852(class_2561.method_43470(" or ").method_27692(class_124.field_1080))
            .method_10852(class_2561.method_43470("/chaos list all").method_27692(class_124.field_1068));
        c.getSource().method_9226(() -> out, false);
        return 1;
    }

    /**
     * Lists every entry of tiers from..to inclusive; the caller passes equal bounds for a single
     * tier.
     */
    private static int listTiers(CommandContext<class_2168> c, int from, int to) {
        class_5250 out = class_2561.method_43473();
        boolean first = true;
        for (int t = from; t <= to; t++) {
            // The first flag puts a blank separator line between tier blocks but not before the
            // first one.
            if (!first) out.method_10852(class_2561.method_43470("\n"));
            first = false;
            out.method_10852(class_2561.method_43470("— Tier " + t + " —").method_27695(Announcer.tierColor(t), class_124.field_1067));
            for (Randomization r : RandomizationRegistry.byTier(t)) {
                // The switch expression covers all five kinds, so adding a kind to the enum stops
                // this from compiling until a label is chosen here.
                var kind = switch (r.kind) {
                    case EVENT -> "event";
                    case RULE -> "rule";
                    case WORLD -> "world";
                    case CLIENT_EVENT -> "client";
                    case CLIENT_RULE -> "client rule";
                };
                // Active ids are drawn in a different colour; before the engine is ready nothing
                // counts as active.
                boolean isActive = ChaosRandomizer.ready()
                    && ChaosRandomizer.state().activeRules.contains(r.id);
                out.method_10852(class_2561.method_43470("\n • ").method_27692(class_124.field_1063))
                    .method_10852(class_2561.method_43470(r.id).method_27692(isActive ? class_124.field_1060 : class_124.field_1068))
                    .method_10852(class_2561.method_43470(" [" + kind + (r.meta ? ", meta" : "") + "] ").method_27692(class_124.field_1063))
                    .method_10852(class_2561.method_43470(r.description).method_27692(class_124.field_1080));
            }
        }
        c.getSource().method_9226(() -> out, false);
        return 1;
    }

    // =============== manual control ===============

    private static int force(CommandContext<class_2168> c) {
        if (!ChaosRandomizer.ready()) return fail(c, "Chaos engine not ready yet.");
        String id = StringArgumentType.getString(c, "id");
        Randomization r = RandomizationRegistry.get(id);
        if (r == null) return fail(c, "Unknown randomization: " + id);
        // Only rules are refused when already active; one-shot kinds can be forced again and
        // again.
        if (r.isRule() && ChaosRandomizer.state().activeRules.contains(id)) {
            return fail(c, "Rule '" + id + "' is already active.");
        }
        // The false argument is passed as-is to apply, the same value forceTier uses.
        ChaosRandomizer.apply(r, false);
        return 1;
    }

    private static int forceTier(CommandContext<class_2168> c) {
        if (!ChaosRandomizer.ready()) return fail(c, "Chaos engine not ready yet.");
        int tier = IntegerArgumentType.getInteger(c, "tier");
        // The tier pick uses the engine's own context and its rnd, with true as the third
        // argument, so the choice depends on what the context allows right now.
        Randomization r = RandomizationRegistry.pickFromTier(ChaosRandomizer.ctx(), tier, true,
            ChaosRandomizer.ctx().rnd);
        // A null pick means the tier had no eligible entry, and that is reported instead of
        // applied.
        if (r == null) return fail(c, "Nothing rollable in tier " + tier + " right now.");
        ChaosRandomizer.apply(r, false);
        return 1;
    }

    private static int undo(CommandContext<class_2168> c) {
        if (!ChaosRandomizer.ready()) return fail(c, "Chaos engine not ready yet.");
        String id = StringArgumentType.getString(c, "id");
        Randomization r = RandomizationRegistry.get(id);
        if (r == null) return fail(c, "Unknown randomization: " + id);
        // Non-rule kinds cannot be undone; the kind name is lowercased for the message, for
        // example EVENT becomes "event".
        if (!r.isRule()) return fail(c, "'" + id + "' is a one-shot " + r.kind.name().toLowerCase() + " — nothing to undo.");
        // disableRule's boolean decides the reply: false means the id was not in the active set,
        // and nothing is broadcast.
        if (!ChaosRandomizer.disableRule(id)) return fail(c, "Rule '" + id + "' is not active.");
        Announcer.broadcast(c.getSource().method_9211(), class_2561.method_43470("Undone: ").method_27692(class_124.field_1075)
            .method_10852(class_2561.method_43470(r.displayName()).method_27695(class_124.field_1068, class_124.field_1067)));
        return 1;
    }

    private static int undoLast(CommandContext<class_2168> c) {
        if (!ChaosRandomizer.ready()) return fail(c, "Chaos engine not ready yet.");
        // The last element is treated as the one to undo, so this relies on active rules being
        // stored in the order they were added.
        List<String> active = ChaosRandomizer.state().activeRules;
        if (active.isEmpty()) return fail(c, "No active rules to undo.");
        String id = active.get(active.size() - 1);
        // The lookup may return null for an id no longer in the registry; the broadcast below then
        // falls back to the raw id.
        Randomization r = RandomizationRegistry.get(id);
        if (!ChaosRandomizer.disableRule(id)) return fail(c, "Could not undo '" + id + "'.");
        Announcer.broadcast(c.getSource().method_9211(), class_2561.method_43470("Undone: ").method_27692(class_124.field_1075)
            .method_10852(class_2561.method_43470(r != null ? r.displayName() : id).method_27695(class_124.field_1068, class_124.field_1067)));
        return 1;
    }

    private static int resetWarn(CommandContext<class_2168> c) {
        // Always returns 0 and changes nothing; the destructive path only runs through the
        // separate "confirm" child.
        return fail(c, "This wipes ALL active rules, client effects, history position and the escalation counter. "
            + "Run /chaos reset confirm to proceed.");
    }

    private static int reset(CommandContext<class_2168> c) {
        if (!ChaosRandomizer.ready()) return fail(c, "Chaos engine not ready yet.");
        // resetAll returns how many rules it removed, and that number is shown in the broadcast.
        int count = ChaosRandomizer.resetAll();
        Announcer.broadcast(c.getSource().method_9211(),
            class_2561.method_43470("Reset complete — " + count + " rule(s) removed, escalation zeroed, warm-up re-armed, "
                + "timer paused. World scars remain.").method_27695(class_124.field_1075, class_124.field_1067));
        return 1;
    }

    // =============== info ===============

    private static int active(CommandContext<class_2168> c) {
        if (!ChaosRandomizer.ready()) return fail(c, "Chaos engine not ready yet.");
        List<String> active = ChaosRandomizer.state().activeRules;
        // An empty list gets a short success reply rather than a failure.
        if (active.isEmpty()) {
            return ok(c, class_2561.method_43470("No rules active. Suspiciously calm.").method_27692(class_124.field_1080));
        }
        // The header counts every stored id, but ids unknown to the registry are skipped below:
        // three ids with one unknown give "(3)" and two bullets.
        class_5250 out = class_2561.method_43470("Active rules (" + active.size() + "):")
            .method_27695(class_124.field_1076, class_124.field_1067);
        for (String id : active) {
            Randomization r = RandomizationRegistry.get(id);
            if (r == null) continue;
            out.method_10852(class_2561.method_43470("\n • ").method_27692(class_124.field_1063))
                .method_10852(class_2561.method_43470(id).method_27692(Announcer.tierColor(r.tier)))
                .method_10852(class_2561.method_43470(" — " + r.description).method_27692(class_124.field_1080));
        }
        c.getSource().method_9226(() -> out, false);
        return 1;
    }

    private static int history(CommandContext<class_2168> c) {
        if (!ChaosRandomizer.ready()) return fail(c, "Chaos engine not ready yet.");
        List<ChaosState.HistoryEntry> history = ChaosRandomizer.state().history;
        if (history.isEmpty()) return ok(c, class_2561.method_43470("Nothing has happened yet. It will.").method_27692(class_124.field_1080));
        // Built per call and formats each timestamp as wall-clock time of day in the JVM default
        // time zone.
        SimpleDateFormat fmt = new SimpleDateFormat("HH:mm:ss");
        class_5250 out = class_2561.method_43470("Recent chaos:").method_27695(class_124.field_1076, class_124.field_1067);
        // Shows at most the 12 newest entries: with 20 stored, from is 8 and entries 8–19 are
        // printed; with 5, from is 0.
        int from = Math.max(0, history.size() - 12);
        for (int i = from; i < history.size(); i++) {
            ChaosState.HistoryEntry e = history.get(i);
            Randomization r = RandomizationRegistry.get(e.id);
            // Entries whose id is missing from the registry are still listed, in a fallback colour
            // instead of a tier colour.
            out.method_10852(class_2561.method_43470("\n " + fmt.format(new Date(e.at)) + " ").method_27692(class_124.field_1063))
                .method_10852(class_2561.method_43470(e.id).method_27692(r != null ? Announcer.tierColor(r.tier) : class_124.field_1068));
        }
        c.getSource().method_9226(() -> out, false);
        return 1;
    }

    private static int status(CommandContext<class_2168> c) {
        if (!ChaosRandomizer.ready()) return fail(c, "Chaos engine not ready yet.");
        var state = ChaosRandomizer.state();
        // The label is chosen in order: not running gives PAUSED, running before the intro is done
        // gives WARM-UP, otherwise RUNNING. Times are whole seconds by integer division, so 39
        // ticks shows as 1s, and a negative ticksLeft shows as 0s. The warm-up queue size appears
        // only until the intro is done.
        class_5250 out = class_2561.method_43470("Chaos status: ").method_27695(class_124.field_1076, class_124.field_1067)
            .method_10852(class_2561.method_43470(state.running ? (state.introDone ? "RUNNING" : "WARM-UP") : "PAUSED")
                .method_27695(state.running ? class_124.field_1060 : class_124.field_1080, class_124.field_1067))
            .method_10852(class_2561.method_43470("\n Interval: " + (state.intervalTicks / 20) + "s · Next in: "
                + Math.max(0, state.ticksLeft / 20) + "s"
                + (state.introDone ? "" : " · Warm-up events left: " + state.introQueue.size())
                + "\n Randomizations so far: " + state.rolls
                + " · Active rules: " + state.activeRules.size())
                .method_27692(class_124.field_1080));
        c.getSource().method_9226(() -> out, false);
        return 1;
    }

    // =============== boss bar ===============

    private static int bossbar(CommandContext<class_2168> c, boolean on) {
        if (!ChaosRandomizer.ready()) return fail(c, "Chaos engine not ready yet.");
        // Only stores the flag and saves; showing or hiding the bar is left to whatever reads
        // bossbarEnabled.
        ChaosRandomizer.state().bossbarEnabled = on;
        ChaosRandomizer.state().save(c.getSource().method_9211());
        return ok(c, class_2561.method_43470("Boss bar " + (on ? "shown." : "hidden.")).method_27692(class_124.field_1054));
    }

    // =============== escalation ===============

    private static int escalationShow(CommandContext<class_2168> c) {
        if (!ChaosRandomizer.ready()) return fail(c, "Chaos engine not ready yet.");
        var state = ChaosRandomizer.state();
        var config = ChaosRandomizer.config();
        class_5250 out = class_2561.method_43470("Hidden escalation counter: " + state.rolls)
            .method_27695(class_124.field_1076, class_124.field_1067);
        // Gets each tier's weight for the current rolls from Escalation.weight, then divides by
        // their sum to print shares. Weights 3, 1, 0, 0, 0 print as 75%, 25%, 0%, 0%, 0%.
        double total = 0;
        double[] w = new double[5];
        for (int t = 1; t <= 5; t++) { w[t - 1] = Escalation.weight(t, state.rolls, config); total += w[t - 1]; }
        for (int t = 1; t <= 5; t++) {
            // An all-zero total prints 0% everywhere instead of dividing by zero. Shares are
            // rounded to whole percents, so the printed values need not add up to 100.
            out.method_10852(class_2561.method_43470("\n Tier " + t + ": ").method_27692(Announcer.tierColor(t)))
                .method_10852(class_2561.method_43470(String.format("%.0f%%", total == 0 ? 0 : (w[t - 1] / total) * 100))
                    .method_27692(class_124.field_1080));
        }
        c.getSource().method_9226(() -> out, false);
        return 1;
    }

    private static int escalationSet(CommandContext<class_2168> c) {
        if (!ChaosRandomizer.ready()) return fail(c, "Chaos engine not ready yet.");
        // Overwrites the counter that drives the tier weights shown by escalationShow; the
        // argument bounds keep it within 0–100000.
        int rolls = IntegerArgumentType.getInteger(c, "rolls");
        ChaosRandomizer.state().rolls = rolls;
        ChaosRandomizer.state().save(c.getSource().method_9211());
        return ok(c, class_2561.method_43470("Escalation counter set to " + rolls + ".").method_27692(class_124.field_1054));
    }

    // =============== warm-up ===============

    private static int introList(CommandContext<class_2168> c) {
        // Reads only the config, not runtime state, so this has no ready() guard, and neither do
        // the other intro handlers.
        var config = ChaosRandomizer.config();
        class_5250 out = class_2561.method_43470("Warm-up sequence (" + config.intro.secondsPerEvent + "s per event):")
            .method_27695(class_124.field_1076, class_124.field_1067);
        // An empty sequence is stated explicitly, matching how /chaos start then skips the
        // warm-up.
        if (config.intro.events.isEmpty()) {
            out.method_10852(class_2561.method_43470("\n (empty - /chaos start goes straight to random chaos)")
                .method_27692(class_124.field_1080));
        } else {
            // Numbering starts at 1 and follows list order. Ids missing from the registry are kept
            // and flagged instead of dropped, so stale config entries stay visible.
            int i = 1;
            for (String id : config.intro.events) {
                Randomization r = RandomizationRegistry.get(id);
                out.method_10852(class_2561.method_43470("\n " + (i++) + ". ").method_27692(class_124.field_1063))
                    .method_10852(class_2561.method_43470(id).method_27692(r != null ? class_124.field_1068 : class_124.field_1061))
                    .method_10852(class_2561.method_43470(r != null ? " — " + r.description : " (unknown id!)")
                        .method_27692(class_124.field_1080));
            }
        }
        out.method_10852(class_2561.method_43470("\nEdit with /chaos intro add|remove|clear|seconds. "
            + "Plays on the next fresh /chaos start.").method_27692(class_124.field_1063));
        c.getSource().method_9226(() -> out, false);
        return 1;
    }

    private static int introAdd(CommandContext<class_2168> c) {
        String id = StringArgumentType.getString(c, "id");
        // Only ids known to the registry are accepted, but repeats are not checked, so the same id
        // can be queued more than once.
        if (RandomizationRegistry.get(id) == null) return fail(c, "Unknown randomization: " + id);
        var config = ChaosRandomizer.config();
        // The id is appended at the end, so the position shown below equals the new list size.
        config.intro.events.add(id);
        config.save();
        return ok(c, class_2561.method_43470("Added '" + id + "' to the warm-up sequence (position "
            + config.intro.events.size() + ").").method_27692(class_124.field_1054));
    }

    private static int introRemove(CommandContext<class_2168> c) {
        String id = StringArgumentType.getString(c, "id");
        var config = ChaosRandomizer.config();
        // List.remove(Object) drops only the first matching entry, so one copy of a repeated id
        // stays behind. It returns false when the id is absent, and in that case nothing is saved.
        if (!config.intro.events.remove(id)) {
            return fail(c, "'" + id + "' is not in the warm-up sequence.");
        }
        config.save();
        return ok(c, class_2561.method_43470("Removed '" + id + "' from the warm-up sequence.").method_27692(class_124.field_1054));
    }

    private static int introClear(CommandContext<class_2168> c) {
        var config = ChaosRandomizer.config();
        // Empties the sequence and persists it, so the next fresh start goes straight to random
        // chaos.
        config.intro.events.clear();
        config.save();
        return ok(c, class_2561.method_43470("Warm-up sequence cleared.").method_27692(class_124.field_1054));
    }

    private static int introSeconds(CommandContext<class_2168> c) {
        int seconds = IntegerArgumentType.getInteger(c, "seconds");
        var config = ChaosRandomizer.config();
        // Stored as given, in seconds; the argument bounds keep it between 3 and 600.
        config.intro.secondsPerEvent = seconds;
        config.save();
        return ok(c, class_2561.method_43470("Warm-up window set to " + seconds + "s per event.").method_27692(class_124.field_1054));
    }
}
