/*
 * Runs the server side of a randomizer mod. At startup it loads config, registers two client-bound
 * payload types, and has each catalog class register its randomizations. It then hooks lifecycle,
 * tick, connection, entity, combat, block and chat events. The server, state and ctx fields are
 * set when a server starts and cleared when it stops, and most hooks check ready() before acting.
 * Each tick runs scheduled tasks, counts down timed client effects, fires per-second rule
 * callbacks, advances the countdown that alternates warm-up events and random rolls, and refreshes
 * the bar. apply and disableRule are the shared paths that turn randomizations on and off, and
 * both save state afterwards.
 */
package dev.calu.chaos;

import dev.calu.chaos.catalog.CatalogClientFx;
import dev.calu.chaos.catalog.CatalogMeta;
import dev.calu.chaos.catalog.CatalogTier1;
import dev.calu.chaos.catalog.CatalogTier2;
import dev.calu.chaos.catalog.CatalogTier3;
import dev.calu.chaos.catalog.CatalogTier4;
import dev.calu.chaos.catalog.CatalogTier5;
import dev.calu.chaos.catalog.CatalogWorldExtra;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback;
import net.fabricmc.fabric.api.entity.event.v1.ServerLivingEntityEvents;
import net.fabricmc.fabric.api.entity.event.v1.ServerPlayerEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerEntityEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerLifecycleEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.fabricmc.fabric.api.event.player.PlayerBlockBreakEvents;
import net.fabricmc.fabric.api.event.player.UseBlockCallback;
import net.fabricmc.fabric.api.message.v1.ServerMessageDecoratorEvent;
import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry;
import net.fabricmc.fabric.api.networking.v1.ServerPlayConnectionEvents;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.class_11719;
import net.minecraft.class_124;
import net.minecraft.class_1259;
import net.minecraft.class_1269;
import net.minecraft.class_1282;
import net.minecraft.class_1297;
import net.minecraft.class_1308;
import net.minecraft.class_1309;
import net.minecraft.class_1927;
import net.minecraft.class_1937;
import net.minecraft.class_2244;
import net.minecraft.class_2338;
import net.minecraft.class_2561;
import net.minecraft.class_2680;
import net.minecraft.class_2960;
import net.minecraft.class_3213;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3481;
import net.minecraft.class_5362;
import net.minecraft.class_7923;
import net.minecraft.server.MinecraftServer;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Chaos Randomizer server core.
 *
 * Randomizations are defined in the catalog classes (see
 * {@code dev.calu.chaos.catalog.*} and {@link RandomizationRegistry}).
 * This class owns the server lifecycle, the scheduler and the generic
 * (de)activation plumbing.
 */
public class ChaosRandomizer implements ModInitializer {
    public static final String MOD_ID = "chaosrandomizer";
    public static final Logger LOGGER = LoggerFactory.getLogger("chaos-randomizer");

    /**
     * server, state and ctx are set together in SERVER_STARTED and nulled in SERVER_STOPPING;
     * ready() tests the first two, so any code guarded by it may dereference all three.
     */
    private static MinecraftServer server;
    /**
     * Loaded once per game process, not per world, so every server session started in this process
     * reads the same config object.
     */
    private static ChaosConfig config;
    private static ChaosState state;
    private static ChaosContext ctx;
    /**
     * Rebuilt on every server start and never nulled on stop, so the disconnect hook can still
     * reach the previous instance.
     */
    private static class_3213 bossBar;

    /**
     * An action that tick() runs once tickCounter reaches atTick.
     */
    private record Task(Runnable action, int atTick) {}
    private static final List<Task> TASKS = new ArrayList<>();
    /**
     * Advances only on ticks where ready() is true and is never reset; TASKS is cleared on stop,
     * so no task carries an atTick from an earlier session.
     */
    private static int tickCounter = 0;

    @Override
    public void onInitialize() {
        // Runs before any server exists, so it is in place for startChaos, resetAll and tick in
        // every later session.
        config = ChaosConfig.load();

        // Chaos FX payloads sent to clients
        PayloadTypeRegistry.playS2C().register(ChaosPayloads.FxPayload.ID, ChaosPayloads.FxPayload.CODEC);
        // Both payload types are registered at init, ahead of any server, because the death hook,
        // resetAll and the FX sync send them to players.
        PayloadTypeRegistry.playS2C().register(ChaosPayloads.ClearFxPayload.ID, ChaosPayloads.ClearFxPayload.CODEC);

        // Register all randomizations.
        CatalogTier1.register();
        CatalogTier2.register();
        CatalogTier3.register();
        CatalogTier4.register();
        CatalogTier5.register();
        CatalogMeta.register();
        CatalogClientFx.register();
        CatalogWorldExtra.register();
        // The count is the registry size after all eight catalog classes have added their entries.
        LOGGER.info("Chaos Randomizer loaded {} randomizations", RandomizationRegistry.all().size());

        // Command building is handed to ChaosCommands on every registration event.
        CommandRegistrationCallback.EVENT.register((dispatcher, access, env) -> ChaosCommands.register(dispatcher));

        // --- Lifecycle ---
        ServerLifecycleEvents.SERVER_STARTED.register(s -> {
            server = s;
            // State is loaded per world with the shared config, and ctx must exist before
            // restoreRules runs because the enable callbacks receive it.
            state = ChaosState.load(s, config);
            ctx = new ChaosContext(s, state, config);
            // The bar starts with the title "Chaos", and its shown flag comes from the persisted
            // bossbarEnabled value.
            bossBar = new class_3213(class_2561.method_43470("Chaos"), class_1259.class_1260.field_5785,
                    class_1259.class_1261.field_5795);
            bossBar.method_14091(state.bossbarEnabled);
            // Re-runs the enable callbacks of persisted rules before the first tick, so active
            // rules work again after a restart.
            restoreRules();
            // Boolean.getBoolean is true only when the JVM system property chaos.selftest is set
            // to "true"; the test then runs 40 ready ticks later.
            if (Boolean.getBoolean("chaos.selftest")) {
                schedule(40, () -> SelfTest.run(ctx));
            }
        });
        // Saving is skipped if the server stops before SERVER_STARTED ran, since state is still
        // null then. The rest is dropped so nothing of this world acts on the next one that the
        // same game opens.
        ServerLifecycleEvents.SERVER_STOPPING.register(s -> {
            if (state != null) state.save(s);
            server = null;
            state = null;
            ctx = null;
            TASKS.clear();
        });

        // --- Scheduler ---
        ServerTickEvents.END_SERVER_TICK.register(s -> tick());

        // Joins go through onJoin, which checks ready() itself.
        ServerPlayConnectionEvents.JOIN.register((handler, sender, s) -> onJoin(handler.method_32311()));
        ServerPlayConnectionEvents.DISCONNECT.register((handler, s) -> {
            // Guarded only by bossBar, not ready(), so a disconnect after the server has stopped
            // still removes the player from the old bar.
            if (bossBar != null) bossBar.method_14089(handler.method_32311());
        });

        // --- Entity / combat hooks (generic, invoked only while ready) ---
        ServerEntityEvents.ENTITY_LOAD.register(ChaosRandomizer::onEntityLoad);
        ServerLivingEntityEvents.AFTER_DAMAGE.register(ChaosRandomizer::afterDamage);
        ServerLivingEntityEvents.AFTER_DEATH.register((entity, source) -> {
            if (!ready() || !(entity instanceof class_3222 p)) return;
            // Any dying server player gets a clear payload, so client effects are wiped; the
            // respawn hook then sends the current set again through syncPlayer.
            ServerPlayNetworking.send(p, new ChaosPayloads.ClearFxPayload(0));
        });
        ServerPlayerEvents.AFTER_RESPAWN.register((oldP, newP, alive) -> {
            // Uses the new player object, so per-player rule effects are re-applied to it and its
            // client FX are resent.
            if (ready()) syncPlayer(newP);
        });
        PlayerBlockBreakEvents.AFTER.register((world, player, pos, brokenState, be) -> {
            // Only participants' block breaks trigger these rules.
            if (!ready() || !(player instanceof class_3222 sp) || !ChaosContext.isParticipant(sp)) return;
            class_3218 sw = (class_3218) world;
            // Matches any block whose registry id path ends in "_ore", then rolls 20%; the blast
            // has strength 2.0 at the block's center (+.5 on each axis).
            if (ruleActive("blast_mining")
                    && class_7923.field_41175.method_10221(brokenState.method_26204()).method_12832().endsWith("_ore")
                    && ctx.chance(0.20)) {
                sw.method_8437(null, pos.method_10263() + .5, pos.method_10264() + .5, pos.method_10260() + .5, 2.0f, class_1937.class_7867.field_40891);
            }
            // Either of two block tags qualifies; the 2.2-strength blast uses NO_ENTITY_DAMAGE, so
            // entities are not hurt.
            if (ruleActive("exploding_wood") && (brokenState.method_26164(class_3481.field_15475) || brokenState.method_26164(class_3481.field_15471))) {
                sw.method_55117(null, null, NO_ENTITY_DAMAGE, pos.method_10263() + .5, pos.method_10264() + .5, pos.method_10260() + .5, 2.2f, false, class_1937.class_7867.field_40891);
            }
            // A 3% roll on every broken block of any type.
            if (ruleActive("ravine_break") && ctx.chance(0.03)) {
                CatalogWorldExtra.carveRavine(ctx, sw, pos);
            }
        });

        // Beds explode on right-click.
        UseBlockCallback.EVENT.register((player, world, hand, hit) -> {
            // Returns field_5811, the same value as for a non-bed block, when not ready, when the
            // rule is off, or when world.method_8608() is true.
            if (!ready() || !ruleActive("insomnia_beds") || world.method_8608()) return class_1269.field_5811;
            class_2680 bed = world.method_8320(hit.method_17777());
            if (bed.method_26204() instanceof class_2244) {
                class_2338 pos = hit.method_17777();
                // The clicked block is changed before the 5.0-strength blast at its center, and
                // field_5814 is returned instead of the pass-through value.
                world.method_8650(pos, false);
                ((class_3218) world).method_8437(null, pos.method_10263() + .5, pos.method_10264() + .5, pos.method_10260() + .5, 5.0f, class_1937.class_7867.field_40891);
                return class_1269.field_5814;
            }
            return class_1269.field_5811;
        });

        // uwuify and/or restyle chat messages.
        ServerMessageDecoratorEvent.EVENT.register(ServerMessageDecoratorEvent.CONTENT_PHASE, (sender, message) -> {
            if (!ready()) return message;
            // uwu_chat runs first because it rebuilds the message as literal text from
            // getString(), which drops all styling; the arcane style is applied afterwards, so it
            // survives.
            class_2561 out = message;
            if (ruleActive("uwu_chat")) {
                out = class_2561.method_43470(uwuify(out.getString()));
            }
            if (ruleActive("arcane_chat")) {
                // Copies the text and sets a class_11721 keyed by the id "alt" on its style.
                out = out.method_27661().method_27694(s -> s.method_27704(new class_11719.class_11721(class_2960.method_60656("alt"))));
            }
            return out;
        });
    }

    private static String uwuify(String s) {
        // Letter swaps run before the "na" swaps. For example, "Hello!" becomes "Hewwo!!" and
        // "Banana" becomes "Banyanya".
        String out = s.replace('r', 'w').replace('l', 'w').replace('R', 'W').replace('L', 'W')
                .replace("na", "nya").replace("Na", "Nya").replace("!", "!!");
        String[] tails = {" uwu", " owo", " >w<", " :3"};
        // The tail is picked from the original string's hash, so the same message always gets the
        // same tail; floorMod keeps the index between 0 and 3 even for negative hashes.
        return out + tails[Math.floorMod(s.hashCode(), tails.length)];
    }

    /** Explosion behavior that never damages entities (used by exploding wood). */
    private static final class_5362 NO_ENTITY_DAMAGE = new class_5362() {
        @Override
        public boolean method_55504(class_1927 explosion, class_1297 entity) {
            return false;
        }
    };

    // ===================================================================
    //  Helpers exposed to the catalog
    // ===================================================================

    public static boolean ready() {
        // Both fields are non-null only between SERVER_STARTED and SERVER_STOPPING.
        return server != null && state != null;
    }

    /**
     * Null whenever ready() is false.
     */
    public static ChaosContext ctx() { return ctx; }

    public static ChaosState state() { return state; }

    public static ChaosConfig config() { return config; }

    public static boolean ruleActive(String id) {
        // Null-safe, so catalog code may call it before start or after stop and get false.
        return state != null && state.activeRules.contains(id);
    }

    public static void schedule(int delayTicks, Runnable action) {
        // The delay is clamped to at least 1, so a task never runs within the current tick. For
        // example, at tickCounter 100, schedule(0, a) gives atTick 101.
        TASKS.add(new Task(action, tickCounter + Math.max(1, delayTicks)));
    }

    // ===================================================================
    //  Tick
    // ===================================================================

    private static void tick() {
        // When not ready, nothing advances, neither the counter, the tasks nor the countdown.
        if (!ready()) return;
        tickCounter++;

        // Scheduled tasks
        if (!TASKS.isEmpty()) {
            // Due tasks are removed first and run only afterwards, so an action may call
            // schedule() without changing TASKS while it is being iterated.
            Iterator<Task> it = TASKS.iterator();
            List<Runnable> due = new ArrayList<>();
            while (it.hasNext()) {
                Task t = it.next();
                if (t.atTick <= tickCounter) {
                    due.add(t.action);
                    it.remove();
                }
            }
            for (Runnable r : due) {
                try {
                    r.run();
                } catch (Exception e) {
                    LOGGER.error("[chaos] scheduled task failed", e);
                }
            }
        }

        if (!state.timedFx.isEmpty()) {
            // Counts down once per ready tick even with nobody online. An effect stored with 100
            // is removed after 100 ticks.
            state.timedFx.replaceAll((id, remaining) -> remaining - 1);
            state.timedFx.values().removeIf(remaining -> remaining <= 0);
        }

        // True when the server's player list is not empty; it gates the per-second callbacks, the
        // countdown and the FX resend.
        boolean playersOnline = !server.method_3760().method_14571().isEmpty();

        // 1 Hz callback for active rules.
        // Suspended while nobody is online.
        if (tickCounter % 20 == 0 && playersOnline) {
            // Iterates a copy, because a tickSecond callback may enable or disable rules.
            for (String id : new ArrayList<>(state.activeRules)) {
                Randomization r = RandomizationRegistry.get(id);
                if (r != null && r.tickSecond != null) {
                    try {
                        r.tickSecond.accept(ctx);
                    } catch (Exception e) {
                        LOGGER.error("[chaos] rule tick failed: {}", id, e);
                    }
                }
            }
        }

        // Countdown with pings during the last 5 seconds.
        // Doesn't advance while the server is empty.
        if (state.running && playersOnline) {
            // Decremented only while running with players online, so the countdown pauses on an
            // empty server.
            state.ticksLeft--;
            // Pings at 100, 80, 60, 40 and 20 ticks left, never at 0. Pitch rises from 0.7 at 100
            // ticks left to 0.7 + 0.8 × 0.8 = 1.34 at 20.
            if (config.countdownPings && state.ticksLeft > 0 && state.ticksLeft <= 100 && state.ticksLeft % 20 == 0) {
                float pitch = 0.7f + (100 - state.ticksLeft) / 100.0f * 0.8f;
                Announcer.playToAll(server, "block.note_block.pling", 0.8f, pitch);
            }
            if (state.ticksLeft <= 0) {
                // During warm-up the next intro event sets its own ticksLeft. Afterwards the timer
                // is reset before roll(), so the save inside apply stores the new value.
                if (!state.introDone) {
                    fireNextIntro();
                } else {
                    state.ticksLeft = state.intervalTicks;
                    roll();
                }
            }
        }

        // Re-send the active chaos FX every 10 s.
        if (tickCounter % 200 == 0 && playersOnline) {
            // Resends every 200 ticks.
            for (class_3222 p : ctx.players()) {
                syncClientFx(p);
            }
        }

        // Runs on every ready tick, including while the server is empty.
        updateBossBar();
    }

    // ===================================================================
    //  Engine
    // ===================================================================

    public static void startChaos() {
        state.running = true;
        // The intro queue is built only once. A paused run that still has queued ids keeps them
        // rather than re-reading config, and unknown ids are logged and skipped.
        if (!state.introDone && state.introQueue.isEmpty()) {
            for (String id : config.intro.events) {
                if (RandomizationRegistry.get(id) != null) state.introQueue.add(id);
                else LOGGER.warn("[chaos] intro config references unknown randomization '{}', skipping", id);
            }
            // With no valid intro ids, warm-up is marked done immediately and normal rolls follow.
            if (state.introQueue.isEmpty()) state.introDone = true;
        }
        if (!state.introDone) fireNextIntro();
        else state.ticksLeft = Math.min(state.ticksLeft, state.intervalTicks);
        state.save(server);
    }

    private static void fireNextIntro() {
        // An empty queue only ends warm-up, with no event fired and no announcement.
        if (state.introQueue.isEmpty()) {
            state.introDone = true;
            state.ticksLeft = state.intervalTicks;
            return;
        }
        // The id is consumed even when it is skipped, so the queue always shrinks by one per call.
        String id = state.introQueue.remove(0);
        Randomization r = RandomizationRegistry.get(id);
        // A rule that is already active is not applied again, while events always fire.
        if (r != null && !(r.isRule() && state.activeRules.contains(id))) {
            apply(r, false);
        }
        if (state.introQueue.isEmpty()) {
            state.introDone = true;
            state.ticksLeft = state.intervalTicks;
            Announcer.broadcast(server, class_2561.method_43470("Warm-up complete. The real chaos begins...")
                    .method_27695(class_124.field_1076, class_124.field_1067));
        } else {
            // Between intro events the wait is secondsPerEvent × 20 ticks. For example, 10 seconds
            // gives 200 ticks.
            state.ticksLeft = config.intro.secondsPerEvent * 20;
        }
        state.save(server);
    }

    /** Moves forward along the warm-up phase, or forces a chaos roll afterwards. */
    public static void skipNext() {
        // When stopped, or after warm-up, this resets the timer and forces an immediate roll.
        if (!state.introDone && state.running) {
            fireNextIntro();
        } else {
            state.ticksLeft = state.intervalTicks;
            roll();
        }
    }

    public static boolean inIntro() {
        return ready() && state.running && !state.introDone;
    }

    private static void updateBossBar() {
        // Null until the first server start.
        if (bossBar == null) return;
        // Hidden when disabled, or when chaos is stopped and nothing has happened yet.
        boolean show = state.bossbarEnabled && (state.running || !state.history.isEmpty());
        bossBar.method_14091(show);
        if (!show) return;
        if (!state.running) {
            bossBar.method_5413(class_2561.method_43470("CHAOS PAUSED").method_27695(class_124.field_1080, class_124.field_1067));
            bossBar.method_5408(1.0f);
            bossBar.method_5416(class_1259.class_1260.field_5786);
            return;
        }
        // Integer division rounds down, so 39 ticks displays as 1s and anything under 20 as 0s.
        int secondsLeft = Math.max(0, state.ticksLeft / 20);
        if (!state.introDone) {
            bossBar.method_5413(class_2561.method_43470("Warm-up (" + state.introQueue.size() + " left) \u2014 next in " + secondsLeft + "s")
                    .method_27692(class_124.field_1067));
            // Progress is ticksLeft over the per-event ticks, clamped to 0..1. Math.max(1, …)
            // keeps the divisor positive when secondsPerEvent is 0; 100 of 200 ticks gives 0.5.
            bossBar.method_5408(Math.max(0.0f, Math.min(1.0f, state.ticksLeft / (float) Math.max(1, config.intro.secondsPerEvent * 20))));
            bossBar.method_5416(class_1259.class_1260.field_5786);
            return;
        }
        bossBar.method_5413(class_2561.method_43470("Next chaos in " + secondsLeft + "s").method_27692(class_124.field_1067));
        bossBar.method_5408(Math.max(0.0f, Math.min(1.0f, state.ticksLeft / (float) state.intervalTicks)));
        // The colour follows the highest unlocked tier for the current roll count. Tiers 3 and 4
        // share field_5784, and any value other than 1 to 4 falls to the default.
        int tier = Escalation.maxUnlockedTier(state.rolls, config);
        bossBar.method_5416(switch (tier) {
            case 1 -> class_1259.class_1260.field_5785;
            case 2 -> class_1259.class_1260.field_5782;
            case 3 -> class_1259.class_1260.field_5784;
            case 4 -> class_1259.class_1260.field_5784;
            default -> class_1259.class_1260.field_5783;
        });
    }

    /** Rolls one new randomization, escalating tiers over time. */
    public static void roll() {
        // The tier comes from the roll count before this roll is counted.
        int tier = Escalation.pickTier(ctx.rnd, state.rolls, config);
        state.rolls++;
        Randomization r = RandomizationRegistry.pickFromTier(ctx, tier, true, ctx.rnd);
        // When no candidate exists, the roll still counts, and the save persists the incremented
        // count.
        if (r == null) {
            Announcer.broadcast(server, class_2561.method_43470("The chaos gods have nothing left to give.").method_27692(class_124.field_1080));
            state.save(server);
            return;
        }
        apply(r, false);
    }

    /** Applies a random randomization from a tier range. */
    public static void applyRandomFromTiers(int minTier, int maxTier) {
        List<Randomization> pool = new ArrayList<>();
        for (int t = minTier; t <= maxTier; t++) {
            // Candidates from every tier are merged, and one is picked uniformly, so a tier with
            // more candidates is more likely. An empty pool does nothing and announces nothing.
            pool.addAll(RandomizationRegistry.candidates(ctx, t, false, maxTier));
        }
        if (pool.isEmpty()) return;
        apply(pool.get(ctx.nextInt(pool.size())), false);
    }

    /** Applies a random randomization with a hidden announcement, falling back to lower tiers if needed. */
    public static void applyMystery() {
        int tier = Escalation.pickTier(ctx.rnd, state.rolls, config);
        Randomization r = null;
        // Steps down from the picked tier towards 1 until some tier yields a candidate.
        for (int t = tier; t >= 1 && r == null; t--) {
            List<Randomization> c = RandomizationRegistry.candidates(ctx, t, false, 5);
            if (!c.isEmpty()) r = c.get(ctx.nextInt(c.size()));
        }
        if (r != null) apply(r, true);
    }

    /** Applies a randomization: announce, apply, book-keep. Returns success. */
    public static boolean apply(Randomization r, boolean hiddenAnnounce) {
        if (!ready()) return false;
        boolean ok = true;
        // The announcement comes before the effect, so it goes out even if the effect then throws.
        Announcer.announce(server, r, hiddenAnnounce);
        try {
            switch (r.kind) {
                // EVENT and WORLD kinds fire once and leave no active-rule entry.
                case EVENT, WORLD -> { if (r.fire != null) r.fire.accept(ctx); }
                case RULE -> {
                    // The id is added only once, but enable runs with false on every apply, unlike
                    // restoreRules, which passes true. playerApply then runs for each player from
                    // forEachPlayer.
                    if (!state.activeRules.contains(r.id)) state.activeRules.add(r.id);
                    if (r.enable != null) r.enable.accept(ctx, false);
                    if (r.playerApply != null) ctx.forEachPlayer(p -> r.playerApply.accept(ctx, p));
                }
                case CLIENT_EVENT -> {
                    // The duration is stored in timedFx, so tick() counts it down and a resync
                    // sends only the remaining ticks.
                    state.timedFx.put(r.id, r.clientDuration);
                    ctx.sendFxAll(r.id, r.clientDuration, true);
                }
                case CLIENT_RULE -> {
                    if (!state.activeRules.contains(r.id)) state.activeRules.add(r.id);
                    // Client rules are sent with duration 0 and stay until disableRule or a clear
                    // payload.
                    ctx.sendFxAll(r.id, 0, true);
                }
                default -> { }
            }
        } catch (Exception e) {
            LOGGER.error("[chaos] applying {} failed", r.id, e);
            ok = false;
        }
        // History and save happen even after a failure; the return value reports only whether an
        // exception was thrown.
        state.pushHistory(r.id);
        state.save(server);
        return ok;
    }

    /** Disables one active rule and its effects. Returns true if it was active. */
    public static boolean disableRule(String id) {
        Randomization r = RandomizationRegistry.get(id);
        // Returns false for unknown ids, non-rule kinds and inactive rules, so the count in
        // resetAll counts only real removals.
        if (r == null || !r.isRule() || !state.activeRules.contains(id)) return false;
        try {
            if (r.kind == Randomization.Kind.CLIENT_RULE) {
                // Client rules get an off message for every player; server rules run disable and
                // then playerRemove for each player.
                ctx.sendFxAll(id, 0, false);
            } else {
                if (r.disable != null) r.disable.accept(ctx);
                if (r.playerRemove != null) ctx.forEachPlayer(p -> r.playerRemove.accept(ctx, p));
            }
        } catch (Exception e) {
            LOGGER.error("[chaos] disabling {} failed", id, e);
        }
        // The rule is removed and saved even if its teardown threw, and the result is still true.
        state.activeRules.remove(id);
        state.save(server);
        return true;
    }

    /** Clears all active chaos: rules, timed effects and pending warm-up. */
    public static int resetAll() {
        // A copy is needed because disableRule removes ids from activeRules during the loop.
        List<String> rules = new ArrayList<>(state.activeRules);
        Collections.reverse(rules); // undo in reverse activation order
        int count = 0;
        for (String id : rules) if (disableRule(id)) count++;
        state.timedFx.clear();
        // Clears client effects for everyone from allPlayers, since timedFx entries are not
        // disabled one by one.
        for (class_3222 p : ctx.allPlayers()) {
            ServerPlayNetworking.send(p, new ChaosPayloads.ClearFxPayload(0));
        }
        // Resets escalation and rebuilds the interval from config seconds; for example, 60 seconds
        // gives 1200 ticks. Warm-up will re-run on the next start, and history is kept.
        state.rolls = 0;
        state.intervalTicks = config.intervalSeconds * 20;
        state.ticksLeft = state.intervalTicks;
        state.introQueue.clear();
        state.introDone = false;
        state.running = false;
        state.save(server);
        return count;
    }

    private static void restoreRules() {
        int restored = 0;
        // Iterates a copy so that unknown or non-rule ids can be removed from activeRules in the
        // same loop.
        for (String id : new ArrayList<>(state.activeRules)) {
            Randomization r = RandomizationRegistry.get(id);
            if (r == null || !r.isRule()) {
                state.activeRules.remove(id); // unknown or mis-declared
                continue;
            }
            try {
                // Passes true, unlike a fresh apply. A rule whose enable throws is logged but
                // stays active.
                if (r.enable != null) r.enable.accept(ctx, true);
                restored++;
            } catch (Exception e) {
                LOGGER.error("[chaos] restoring rule {} failed", id, e);
            }
        }
        if (restored > 0) LOGGER.info("[chaos] restored {} active rules from disk", restored);
    }

    // ===================================================================
    //  Player join sync
    // ===================================================================

    private static void onJoin(class_3222 p) {
        if (!ready()) return;
        // The player is added to the bar before the rule and FX sync.
        if (bossBar != null) bossBar.method_14088(p);
        syncPlayer(p);
    }

    public static void syncPlayer(class_3222 p) {
        // Non-participants skip rule application but still get the cleanup pass and the FX check
        // below.
        if (ChaosContext.isParticipant(p)) {
            for (String id : new ArrayList<>(state.activeRules)) {
                Randomization r = RandomizationRegistry.get(id);
                // Client rules are skipped here because syncClientFx sends them.
                if (r == null || r.kind == Randomization.Kind.CLIENT_RULE) continue;
                try {
                    if (r.playerApply != null) r.playerApply.accept(ctx, p);
                } catch (Exception e) {
                    LOGGER.error("[chaos] player sync of {} failed", id, e);
                }
            }
        }
        for (Randomization r : RandomizationRegistry.all()) {
            // Rules flagged cleanupOnJoin that are not active get their playerRemove run on each
            // join, undoing per-player effects left over from earlier; errors are ignored.
            if (r.cleanupOnJoin && r.playerRemove != null && !state.activeRules.contains(r.id)) {
                try { r.playerRemove.accept(ctx, p); } catch (Exception ignored) { }
            }
        }
        syncClientFx(p);
    }

    /** Sends the current chaos FX (client rules + timed effects) to a player. */
    private static void syncClientFx(class_3222 p) {
        // Only participants receive FX.
        if (!ChaosContext.isParticipant(p)) return;
        for (String id : new ArrayList<>(state.activeRules)) {
            Randomization r = RandomizationRegistry.get(id);
            if (r != null && r.kind == Randomization.Kind.CLIENT_RULE) ctx.sendFx(p, id, 0, true);
        }
        // Timed effects are sent with their remaining ticks, so a late joiner sees only the rest
        // of the duration.
        state.timedFx.forEach((id, remaining) -> ctx.sendFx(p, id, remaining, true));
    }

    // ===================================================================
    //  Entity / combat hooks
    // ===================================================================

    private static void onEntityLoad(class_1297 entity, class_3218 world) {
        // Entities loading while no rules are active get no tags.
        if (!ready() || state.activeRules.isEmpty()) return;
        for (String id : new ArrayList<>(state.activeRules)) {
            Randomization r = RandomizationRegistry.get(id);
            if (r == null || r.entityLoad == null) continue;
            // The tag "chaos_" + id marks the entity, so each rule's hook runs at most once per
            // entity, including when the entity loads again. The tag is added before the hook
            // runs, so a failing hook is not retried.
            String tag = "chaos_" + id;
            if (entity.method_5752().contains(tag)) continue;
            entity.method_5780(tag);
            try {
                r.entityLoad.accept(ctx, entity);
            } catch (Exception e) {
                LOGGER.error("[chaos] entityLoad hook {} failed", id, e);
            }
        }
    }

    /**
     * Set while this class deals extra damage, because that damage fires AFTER_DAMAGE again; the
     * flag stops the handler from reacting to its own damage and recursing.
     */
    private static boolean inExtraDamage = false;

    private static void afterDamage(class_1309 entity, class_1282 source, float amount, float taken, boolean blocked) {
        // Blocked hits are ignored, as are entities for which method_73183().method_8608() is
        // true.
        if (!ready() || blocked || entity.method_73183().method_8608()) return;

        if (entity instanceof class_3222 p) {
            if (!ChaosContext.isParticipant(p)) return;
            // A 25% roll on each damage event a participant takes.
            if (ruleActive("butter_fingers") && ctx.chance(0.25)) {
                p.method_37413(false);
            }
            // Deals the amount taken again, doubling the hit: 4 taken adds 4 more. The finally
            // block clears the flag even if the damage call throws.
            if (ruleActive("glass_cannon") && !inExtraDamage && taken > 0) {
                inExtraDamage = true;
                try {
                    p.method_64397(p.method_51469(), p.method_48923().method_48831(), taken);
                } finally {
                    inExtraDamage = false;
                }
            }
        } else if (entity instanceof class_1308 mob) {
            // The attacking player takes 30% of what the mob took, at least 1. For example, 10
            // taken returns 3, and 2 taken returns 1 rather than 0.6.
            if (ruleActive("thorny_mobs") && source.method_5529() instanceof class_3222 attacker
                    && !inExtraDamage && taken > 0) {
                inExtraDamage = true;
                try {
                    attacker.method_64397(attacker.method_51469(),
                            attacker.method_48923().method_48818(mob), Math.max(1.0f, taken * 0.3f));
                } finally {
                    inExtraDamage = false;
                }
            }
        }
    }
}
