/*
 * Registers the tier-4 chaos catalog with Cat. It has one-shot events that act around each player
 * (falling blocks, mass spawns, explosions, block rewrites) and rules whose hooks run on enable,
 * disable, each second, hostile spawn or entity load. Nothing exists in the catalog until
 * register() is called. Several events share the package-private helpers spawnArmy, spawnMeteor
 * and buffBloodMob. The only mutable state here is LAVA_TRACKER, which the floor_is_lava rule
 * reads and writes each second.
 */
package dev.calu.chaos.catalog;

import dev.calu.chaos.ChaosContext;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.minecraft.class_1294;
import net.minecraft.class_1297;
import net.minecraft.class_1299;
import net.minecraft.class_1304;
import net.minecraft.class_1308;
import net.minecraft.class_1322;
import net.minecraft.class_1540;
import net.minecraft.class_1541;
import net.minecraft.class_1548;
import net.minecraft.class_1613;
import net.minecraft.class_1642;
import net.minecraft.class_1646;
import net.minecraft.class_1674;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_1937;
import net.minecraft.class_2246;
import net.minecraft.class_2248;
import net.minecraft.class_2338;
import net.minecraft.class_238;
import net.minecraft.class_243;
import net.minecraft.class_2680;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3730;
import net.minecraft.class_5134;
import net.minecraft.class_7923;

/** Tier 4 chaos entries: destructive events, mass spawns and harsh rules. */
public final class CatalogTier4 {
    /**
     * Holds only static members, so the class is never instantiated.
     */
    private CatalogTier4() {}

    /** Per player: packed block position and seconds spent standing on it; cleared on enable and disable. */
    private static final Map<UUID, long[]> LAVA_TRACKER = new HashMap<>();

    /**
     * Each Cat.event and Cat.worldEvent call takes an id, the tier 4, a description and an action
     * run with a ChaosContext. The rule builders are completed by their trailing .register() call;
     * the event calls here have none.
     */
    public static void register() {
        // ---------- world events ----------
        Cat.event("tnt_rain", 4, "Primed TNT falls around players", ctx -> ctx.forEachPlayer(p -> {
            class_3218 w = ctx.world(p);
            for (int i = 0; i < 8; i++) {
                // X and z are offset by rnd*20-10, so a roll of 0.25 gives 0.25*20-10 = -5 blocks.
                // Height is 20 plus up to 6 blocks above the player.
                class_1541 tnt = new class_1541(w, p.method_23317() + ctx.rnd.method_43058() * 20 - 10,
                        p.method_23318() + 20 + ctx.rnd.method_43058() * 6, p.method_23321() + ctx.rnd.method_43058() * 20 - 10, null);
                // Adding ctx.nextInt(50) to 70 gives each of the eight TNT its own value, so they
                // do not all behave in lockstep.
                tnt.method_6967(70 + ctx.nextInt(50));
                w.method_8649(tnt);
            }
            ctx.soundAt(w, p.method_24515(), "entity.tnt.primed", 1.5f, 0.8f);
        }));
        Cat.event("anvil_storm", 4, "Anvils rain from the sky", ctx -> ctx.forEachPlayer(p -> {
            class_3218 w = ctx.world(p);
            for (int i = 0; i < 12; i++) {
                // The target lies nextInt(16)-8 blocks off horizontally and 18+nextInt(6) above
                // the player; a roll of 3 for height gives 21 blocks up.
                class_2338 pos = p.method_24515().method_10069(ctx.nextInt(16) - 8, 18 + ctx.nextInt(6), ctx.nextInt(16) - 8);
                // An anvil is created only where that block passes method_26215, so fewer than 12
                // can appear per player.
                if (w.method_8320(pos).method_26215()) {
                    class_1540 anvil = class_1540.method_40005(w, pos, class_2246.field_10535.method_9564());
                    anvil.method_6965(2f, 40);
                }
            }
            ctx.soundAt(w, p.method_24515(), "block.anvil.land", 1f, 0.5f);
        }));
        Cat.event("lightning_smite", 4, "Lightning strikes every player", ctx ->
                ctx.forEachPlayer(p -> ctx.spawn(class_1299.field_6112, ctx.world(p), p.method_24515())));
        Cat.event("sky_falls", 4, "The top layer of terrain leaps into the air", ctx -> ctx.forEachPlayer(p -> {
            class_3218 w = ctx.world(p);
            ctx.forSurfaceDisc(w, p.method_24515(), 9, top -> {
                class_2680 s = w.method_8320(top);
                // A surface block is skipped if it is field_9987, fails method_26212, or has a
                // non-null method_8321 result. The rest are skipped 30% of the time through
                // chance(0.7).
                if (s.method_27852(class_2246.field_9987) || !s.method_26212(w, top) || w.method_8321(top) != null || !ctx.chance(0.7)) return;
                class_1540 fb = class_1540.method_40005(w, top, s);
                // The upward speed is 0.35 plus up to 0.25; a roll of 0.4 gives 0.45.
                fb.method_18800(0, 0.35 + ctx.rnd.method_43058() * 0.25, 0);
                fb.field_6037 = true;
            });
            ctx.soundAt(w, p.method_24515(), "block.gravel.break", 2f, 0.4f);
        }));
        Cat.event("creeper_rain", 4, "Creepers descend from the sky on slow falling", ctx -> ctx.forEachPlayer(p -> {
            class_3218 w = ctx.world(p);
            for (int i = 0; i < 6; i++) {
                class_1548 c = ctx.spawn(class_1299.field_6046, w,
                        p.method_24515().method_10069(ctx.nextInt(20) - 10, 22 + ctx.nextInt(6), ctx.nextInt(20) - 10));
                // ctx.spawn can return null, so the effect is applied only to creepers that were
                // actually created.
                if (c != null) Cat.infiniteEffect(c, class_1294.field_5906, 0);
            }
            ctx.soundAt(w, p.method_24515(), "entity.creeper.primed", 1.6f, 0.6f);
        }));
        // ---------- entity spawn ----------
        Cat.event("mob_army", 4, "20+ mixed hostiles per player", ctx -> ctx.forEachPlayer(p -> spawnArmy(ctx, p, 0)));
        Cat.event("ravager_stampede", 4, "Ravagers charge through the area", ctx -> ctx.forEachPlayer(p -> {
            for (int i = 0; i < 3; i++)
                ctx.spawnRing(class_1299.field_6134, p, 16 + i * 3, i, 8);
            ctx.soundAt(ctx.world(p), p.method_24515(), "entity.ravager.roar", 2f, 0.9f);
        }));
        Cat.event("vex_circus", 4, "Evokers and vex swarms descend", ctx -> ctx.forEachPlayer(p -> {
            ctx.spawnRing(class_1299.field_6090, p, 10, 0, 4);
            for (int i = 0; i < 6; i++)
                ctx.spawn(class_1299.field_6059, ctx.world(p), p.method_24515().method_10069(ctx.nextInt(8) - 4, 3 + ctx.nextInt(3), ctx.nextInt(8) - 4));
            ctx.soundAt(ctx.world(p), p.method_24515(), "entity.evoker.prepare_summon", 1.6f, 1f);
        }));
        Cat.event("warden_heartbeat", 4, "Darkness pulses, sculk spreads... no Warden. Yet.", ctx -> {
            ctx.effectAll(class_1294.field_38092, 600, 0);
            ctx.forEachPlayer(p -> {
                class_3218 w = ctx.world(p);
                // surfaceNear is random per call, so 20 tries can repeat a spot or fail the checks
                // and leave fewer sculk blocks.
                for (int i = 0; i < 20; i++) {
                    // surfaceNear gives the standing spot; the sculk replaces the ground block under it.
                    class_2338 g = ctx.surfaceNear(p, 2, 8).method_10074();
                    class_2680 s = w.method_8320(g);
                    if (!s.method_27852(class_2246.field_9987) && s.method_26212(w, g) && w.method_8321(g) == null)
                        ctx.setBlock(w, g, class_2246.field_37568.method_9564());
                }
                for (int i = 0; i < 2; i++) {
                    class_2338 g = ctx.surfaceNear(p, 2, 8).method_10074();
                    // Growths are placed one block above the ground and only into air, so
                    // existing blocks stay untouched.
                    if (w.method_8320(g.method_10084()).method_26215()) ctx.setBlock(w, g.method_10084(), class_2246.field_28108.method_9564());
                }
                // The single extra block is placed at distance 3 to 7 instead of 2 to 8, using the
                // same air-only rule.
                class_2338 s = ctx.surfaceNear(p, 3, 7).method_10074();
                if (w.method_8320(s.method_10084()).method_26215()) ctx.setBlock(w, s.method_10084(), class_2246.field_37571.method_9564());
            });
            // The heartbeats fire at 1, 31 and 61, and the closing sound follows at 100.
            for (int i = 0; i < 3; i++) ctx.schedule(1 + i * 30, () -> ctx.sound("entity.warden.heartbeat", 2f, 1f));
            ctx.schedule(100, () -> ctx.sound("entity.warden.nearby_closest", 1.5f, 1f));
        });
        Cat.event("blood_moon", 4, "Midnight snaps in and a buffed horde descends", ctx -> {
            // 18000 is the time the event description calls midnight.
            ctx.server.method_30002().method_29199(18000L);
            ctx.server.method_30002().method_27910(0, 4800, true, true);
            ctx.forEachPlayer(p -> {
                for (int i = 0; i < 6; i++) {
                    // Zombies take ring indices 0 to 5 and skeletons take 6 to 9 out of 10, so
                    // both loops share one evenly split ring.
                    class_1642 z = ctx.spawnRing(class_1299.field_6051, p, 12, i, 10);
                    buffBloodMob(z);
                }
                for (int i = 6; i < 10; i++) {
                    class_1613 sk = ctx.spawnRing(class_1299.field_6137, p, 12, i, 10);
                    buffBloodMob(sk);
                }
            });
            ctx.sound("entity.elder_guardian.curse", 1.5f, 0.6f);
        });
        Cat.event("one_hp", 4, "Everyone dropped to half a heart", ctx -> ctx.forEachPlayer(p -> {
            // Health is set to 1, the half heart the description names.
            p.method_6033(1f);
            ctx.soundAt(ctx.world(p), p.method_24515(), "entity.player.hurt", 1.5f, 0.6f);
        }));
        // ---------- block ----------
        Cat.worldEvent("meteor", 4, "A meteor impacts nearby", ctx ->
                ctx.forEachPlayer(p -> spawnMeteor(ctx, p, 4)));
        Cat.worldEvent("earthquake", 4, "An explosive fissure rips through the terrain", ctx -> ctx.forEachPlayer(p -> {
            // One random direction per player fixes the line the fissure follows.
            double ang = ctx.rnd.method_43058() * Math.PI * 2;
            double dx = Math.cos(ang), dz = Math.sin(ang);
            class_3218 w = ctx.world(p);
            for (int s = 0; s < 18; s++) {
                final int step = s;
                // The 18 blasts are scheduled 3 apart starting at 1, so the crack travels instead
                // of going off at once.
                ctx.schedule(1 + s * 3, () -> {
                    // The player's position is read when each blast runs, so the line follows a
                    // moving player. Step 0 lands 18 blocks behind along the direction and step 17
                    // lands 17*2.2-18 = 19.4 ahead. The int cast truncates toward zero.
                    int bx = (int) (p.method_23317() + dx * (step * 2.2) - dx * 18);
                    int bz = (int) (p.method_23321() + dz * (step * 2.2) - dz * 18);
                    class_2338 gp = ctx.safeGround(w, bx, bz, p.method_31478());
                    // Each blast has power 2 at the y that safeGround returns for that column.
                    w.method_8437(null, bx + 0.5, gp.method_10264(), bz + 0.5, 2f, class_1937.class_7867.field_40891);
                });
            }
        }));
        Cat.worldEvent("nether_leak", 4, "Netherrack and fire corrupt a patch of the world", ctx -> ctx.forEachPlayer(p -> {
            class_3218 w = ctx.world(p);
            class_2338 c = ctx.surfaceNear(p, 4, 10);
            ctx.forSurfaceDisc(w, c, 6, gp -> {
                class_2680 s = w.method_8320(gp);
                if (s.method_27852(class_2246.field_9987) || !s.method_26212(w, gp) || w.method_8321(gp) != null) return;
                // Rolls 0–79 give field_10515 (80%), 80–91 give field_10114 (12%) and 92–99 give
                // field_10092 (8%).
                int r = ctx.nextInt(100);
                class_2248 b = r < 80 ? class_2246.field_10515 : r < 92 ? class_2246.field_10114 : class_2246.field_10092;
                ctx.setBlock(w, gp, b.method_9564());
                // An 18% roll adds field_10036 above the new block, but only where that spot is
                // air.
                if (ctx.chance(0.18) && w.method_8320(gp.method_10084()).method_26215())
                    ctx.setBlock(w, gp.method_10084(), class_2246.field_10036.method_9564());
            });
            for (int i = 0; i < 2; i++) ctx.spawn(class_1299.field_6050, w, c.method_10084());
            ctx.soundAt(w, c, "block.portal.trigger", 1.5f, 0.7f);
        }));
        Cat.worldEvent("profession_shuffle", 4, "Nearby villagers forget who they were", ctx -> ctx.forEachPlayer(p -> {
            class_3218 w = ctx.world(p);
            // Every class_1646 in the box built from the player's position with 96, 48, 96 is
            // collected, with no filter.
            List<class_1646> vs = w.method_8390(class_1646.class, class_238.method_30048(p.method_73189(), 96, 48, 96), v -> true);
            for (class_1646 v : vs) {
                class_2338 pos = v.method_24515();
                // The old villager is removed first, and the new one is spawned at its saved block
                // position.
                v.method_31472();
                class_1646 n = ctx.spawn(class_1299.field_6077, w, pos);
                // The profession is a random registry entry; if the Optional is empty, or the
                // spawn returned null, the new villager keeps its default data.
                if (n != null) class_7923.field_41195.method_10240(ctx.rnd).ifPresent(prof ->
                        n.method_7195(n.method_7231().method_16921(prof)));
            }
            // The sound plays only when at least one villager was replaced.
            if (!vs.isEmpty()) ctx.soundAt(w, p.method_24515(), "entity.villager.no", 1.5f, 0.8f);
        }));
        // ---------- rules ----------
        Cat.hostileSpawnRule("baby_apocalypse", 4, "All zombies spawn as sprinting babies", (ctx, m) -> {
            // Only class_1642 mobs are changed; other hostiles pass through untouched.
            if (m instanceof class_1642 z) z.method_7217(true);
        }).register();
        Cat.hostileSpawnRule("invisible_hostiles", 4, "Hostile mobs spawn invisible", (ctx, m) ->
                Cat.infiniteEffect(m, class_1294.field_5905, 0)).register();
        Cat.hostileSpawnRule("silent_mobs", 4, "Hostiles make zero sound", (ctx, m) -> m.method_5803(true)).register();
        Cat.rule("double_spawns", 4, "Every hostile spawn is doubled").entityLoad((ctx, e) -> {
            // Only fresh hostile mobs with field_6012 at most 1 that were not made by chaos code
            // are doubled. Marking the copy stops its own load from triggering another copy.
            if (e instanceof class_1308 && Cat.isHostile(e) && !Cat.isChaosSpawned(e) && e.field_6012 <= 1) {
                // The cast assumes the entity's level is a class_3218 and would throw otherwise.
                class_3218 sw = (class_3218) e.method_73183();
                class_1297 dup = e.method_5864().method_5883(sw, class_3730.field_16467);
                if (dup != null) {
                    // The copy sits on the original's block with a random yaw from 0 to 360.
                    dup.method_5725(e.method_24515(), ctx.rnd.method_43057() * 360f, 0);
                    Cat.markChaosSpawned(dup); dup.method_5780("chaos_double_spawns");
                    sw.method_8649(dup);
                }
            }
        }).register();
        Cat.attrRule("half_hearts", 4, "Max health reduced by 4 hearts", class_5134.field_23716, -8.0,
                class_1322.class_1323.field_6328).register();
        Cat.rule("hunger_strike", 4, "Hunger drains much, much faster")
                .tickSecond(ctx -> ctx.forEachPlayer(p -> p.method_7344().method_7583(0.12f))).register();
        Cat.rule("floor_is_lava", 4, "Stand still for 3+ seconds and you ignite")
                .enable((ctx, restored) -> LAVA_TRACKER.clear()).disable(ctx -> LAVA_TRACKER.clear())
                .tickSecond(ctx -> ctx.forEachPlayer(p -> {
                    // Players for which method_7325 or method_68878 is true are neither counted
                    // nor burned.
                    if (p.method_7325() || p.method_68878()) return;
                    class_2338 now = p.method_24515();
                    long packed = now.method_10063();
                    // A player's first entry starts at the current block with a count of 0, and
                    // entries stay until the next clear.
                    long[] st = LAVA_TRACKER.computeIfAbsent(p.method_5667(), u -> new long[]{packed, 0});
                    // On the same block the count goes 1, 2, 3, so burning starts on the third
                    // second and repeats each second after. Moving resets the count to 0, so a new
                    // block takes four seconds.
                    if (st[0] == packed) {
                        st[1]++;
                        if (st[1] >= 3) {
                            p.method_5639(4f);
                            ctx.soundAt(ctx.world(p), now, "block.fire.ambient", 1.5f, 1f);
                        }
                    } else { st[0] = packed; st[1] = 0; }
                })).register();
        Cat.attrRule("weak_tools", 4, "Global mining speed halved", class_5134.field_49076, -0.5,
                class_1322.class_1323.field_6331).register();
        Cat.attrRule("flammable", 4, "When you catch fire, you burn far longer", class_5134.field_51579, 2.0,
                class_1322.class_1323.field_6331).register();
        Cat.rule("poison_rain", 4, "Rain poisons exposed players")
                .enable((ctx, restored) -> ctx.server.method_30002().method_27910(0, 19999980, true, false))
                .tickSecond(ctx -> ctx.forEachPlayer(p -> {
                    class_3218 w = ctx.world(p);
                    // A 40-length effect is reapplied every second while method_8419 holds and the
                    // block above the player passes method_8311.
                    if (w.method_8419() && w.method_8311(p.method_24515().method_10084())) ctx.effect(p, class_1294.field_5899, 40, 0);
                })).register();
        Cat.attrRule("gravity_surge", 4, "Gravity +50% - pathetic jumps, sad elytra", class_5134.field_49078, 0.5,
                class_1322.class_1323.field_6331).register();
    }

    /** Blood-moon mob buff: two permanent effects and head gear. */
    static void buffBloodMob(class_1308 m) {
        // spawnRing results are passed in directly and may be null.
        if (m == null) return;
        Cat.infiniteEffect(m, class_1294.field_5910, 0);
        Cat.infiniteEffect(m, class_1294.field_5904, 0);
        // Puts a class_1802.field_8743 stack in slot field_6169.
        m.method_5673(class_1304.field_6169, new class_1799(class_1802.field_8743));
    }

    /** Shared army wave. bonus adds to the first two wave counts. */
    static void spawnArmy(ChaosContext ctx, class_3222 p, int bonus) {
        // Each wave pairs an entity type with how many of it to spawn.
        record Wave(class_1299<? extends class_1297> type, int count) {}
        List<Wave> waves = List.of(
                new Wave(class_1299.field_6051, 6 + bonus), new Wave(class_1299.field_6137, 5 + bonus),
                new Wave(class_1299.field_6079, 4), new Wave(class_1299.field_6046, 3),
                new Wave(class_1299.field_6091, 2), new Wave(class_1299.field_6145, 1));
        // With bonus 0 the total is 6+5+4+3+2+1 = 21, and each bonus point adds 2. idx runs
        // through all waves, so every mob gets its own slot in one shared ring.
        int idx = 0; final int total = waves.stream().mapToInt(w -> w.count).sum();
        for (Wave w : waves)
            for (int i = 0; i < w.count; i++)
                ctx.spawnRing(w.type, p, 10 + ctx.nextInt(5), idx++, total);
        ctx.soundAt(ctx.world(p), p.method_24515(), "event.raid.horn", 2f, 0.8f);
    }

    /**
     * The fireball is created with the player as its owner and power as its strength; the meteor
     * event passes 4.
     */
    static void spawnMeteor(ChaosContext ctx, class_3222 p, int power) {
        class_3218 w = ctx.world(p);
        // The impact point is a surface spot 6 to 18 blocks from the player.
        class_2338 target = ctx.surfaceNear(p, 6, 18);
        // The start point is up to 30 blocks off in x and z and 45 blocks above the target.
        class_243 start = new class_243(target.method_10263() + ctx.rnd.method_43058() * 60 - 30, target.method_10264() + 45,
                target.method_10260() + ctx.rnd.method_43058() * 60 - 30);
        // The velocity points from the start toward the target block and is scaled by 1.6.
        class_243 vel = class_243.method_24953(target).method_1020(start).method_1029().method_1021(1.6);
        class_1674 fb = new class_1674(w, p, vel, power);
        // The position is set after construction so the fireball starts at the high start point.
        fb.method_33574(start);
        w.method_8649(fb);
        ctx.soundAt(w, target, "entity.lightning_bolt.thunder", 2f, 0.5f);
    }
}
