/*
 * Builds and registers the tier 3 randomizations: one-shot events through Randomization.builder,
 * Cat.event and Cat.worldEvent, and lasting rules through Cat.rule, boolRule, attrRule and
 * hostileSpawnRule. Every handler receives a ChaosContext, which supplies the player list, the
 * random source, world access, sounds, broadcasts and delayed scheduling. Static helpers below
 * register() do the shared work: swapAllPositions serves both position_swap and musical_chairs,
 * damage40 serves rust, and removePotato with isPotato find the hot potato by its custom data tag.
 * The only mutable state is chairsCountdown, which musical_chairs writes from its enable, disable
 * and per-second hooks.
 */
package dev.calu.chaos.catalog;

import dev.calu.chaos.ChaosContext;
import dev.calu.chaos.Randomization;
import dev.calu.chaos.mixin.CreeperEntityAccessor;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;
import java.util.Set;

import net.minecraft.class_124;
import net.minecraft.class_1293;
import net.minecraft.class_1294;
import net.minecraft.class_1299;
import net.minecraft.class_1304;
import net.minecraft.class_1308;
import net.minecraft.class_1322;
import net.minecraft.class_1548;
import net.minecraft.class_1667;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_1893;
import net.minecraft.class_1928;
import net.minecraft.class_1937;
import net.minecraft.class_2246;
import net.minecraft.class_2248;
import net.minecraft.class_2338;
import net.minecraft.class_238;
import net.minecraft.class_243;
import net.minecraft.class_2487;
import net.minecraft.class_2561;
import net.minecraft.class_2680;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3730;
import net.minecraft.class_5134;
import net.minecraft.class_7924;
import net.minecraft.class_9279;
import net.minecraft.class_9290;
import net.minecraft.class_9334;

/**
 * Registers the tier 3 randomizations.
 */
public final class CatalogTier3 {

    /**
     * Runs each builder chain in turn and ends each with register(), so nothing below is active
     * until this method is called. Guards such as canApply only read the context; the handlers do
     * the work when fired or ticked.
     */
    public static void register() {
        /* ---- mass player rearrangement ---- */

        Randomization.builder("position_swap", 3, Randomization.Kind.EVENT,
                        "All players randomly swap positions")
                .canApply(c -> c.players().size() >= 2)
                .fire(CatalogTier3::swapAllPositions)
                .register();

        // Drives a countdown in chairsCountdown: enable seeds it with 60 plus c.nextInt(91)
        // seconds, disable parks it at -1, and tickSecond decrements it, warning at 10, beeping
        // from 5 down to 1 and swapping at 0. The restored argument of enable is ignored, so a
        // restored rule starts a fresh countdown.
        Cat.rule("musical_chairs", 3,
                        "Every few minutes, everyone swaps positions - 10 second warning first")
                .canApply(c -> c.players().size() >= 2)
                .enable((c, restored) -> chairsCountdown = 60 + c.nextInt(91))
                .disable(c -> chairsCountdown = -1)
                .tickSecond(c -> {
                    // A negative value means the tick is running without a seeded countdown, so it
                    // is reseeded with the longer 90 plus c.nextInt(151) range before the
                    // decrement.
                    if (chairsCountdown < 0) chairsCountdown = 90 + c.nextInt(151);
                    // The checks below see the value after the decrement: a countdown of 11
                    // becomes 10 and triggers the warning, and ten ticks later it reaches 0 and
                    // swaps.
                    chairsCountdown--;
                    if (chairsCountdown == 10) {
                        // With fewer than two players at warning time, the cycle restarts silently
                        // instead of announcing a swap that cannot happen.
                        if (c.players().size() < 2) { chairsCountdown = 90 + c.nextInt(151); return; }
                        c.broadcast(class_2561.method_43470("Musical chairs! Positions swap in 10 seconds!")
                                .method_27695(class_124.field_1054, class_124.field_1067));
                        c.sound("block.bell.use", 1.6f, 1.2f);
                    } else if (chairsCountdown <= 5 && chairsCountdown > 0) {
                        // Pitch rises as the count falls: at 5 it is 0.8 + 0 × 0.15 = 0.8, and at
                        // 1 it is 0.8 + 4 × 0.15 = 1.4.
                        c.sound("block.note_block.pling", 1.4f, 0.8f + (5 - chairsCountdown) * 0.15f);
                    } else if (chairsCountdown == 0) {
                        // Reseeded before the swap, so the next cycle is set whether or not the
                        // swap runs.
                        chairsCountdown = 90 + c.nextInt(151);
                        // The player count is checked again because players can leave during the
                        // ten-second warning.
                        if (c.players().size() >= 2) {
                            swapAllPositions(c);
                            c.broadcast(class_2561.method_43470("Swapped!")
                                    .method_27695(class_124.field_1054, class_124.field_1067));
                        } else {
                            c.broadcast(class_2561.method_43470("...nevermind. Not enough players to swap.")
                                    .method_27692(class_124.field_1080));
                        }
                    }
                })
                .register();

        // Rotates whole inventories, the 36 main slots plus five equipment slots, among all
        // players in a shuffled order.
        Randomization.builder("inventory_swap", 3, Randomization.Kind.EVENT,
                        "Players swap entire inventories with each other")
                .canApply(c -> c.players().size() >= 2)
                .fire(c -> {
                    List<class_3222> ps = c.players();
                    if (ps.size() < 2) return;
                    // The shuffle is seeded with a long drawn from c.rnd, so the order comes from
                    // the context's random source.
                    Collections.shuffle(ps, new Random(c.rnd.method_43055()));
                    List<List<class_1799>> mains = new ArrayList<>();
                    List<class_1799[]> gear = new ArrayList<>();
                    class_1304[] slots = { class_1304.field_6169, class_1304.field_6174,
                            class_1304.field_6172, class_1304.field_6166, class_1304.field_6171 };
                    for (class_3222 p : ps) {
                        List<class_1799> main = new ArrayList<>();
                        // All snapshots are taken with method_7972 before any slot is written;
                        // reading and writing in one pass would hand later players stacks that
                        // were already swapped.
                        for (int i = 0; i < 36; i++) main.add(p.method_31548().method_5438(i).method_7972());
                        mains.add(main);
                        class_1799[] g = new class_1799[slots.length];
                        for (int i = 0; i < slots.length; i++) g[i] = p.method_6118(slots[i]).method_7972();
                        gear.add(g);
                    }
                    // each player receives the inventory of the next player in the shuffled order
                    for (int i = 0; i < ps.size(); i++) {
                        // With shuffled players A, B, C, A gets B's items, B gets C's and C gets
                        // A's; with two players they simply trade. Because from differs from i
                        // whenever there are at least two players, nobody keeps their own
                        // inventory.
                        int from = (i + 1) % ps.size();
                        class_3222 p = ps.get(i);
                        for (int s = 0; s < 36; s++) p.method_31548().method_5447(s, mains.get(from).get(s));
                        for (int s = 0; s < slots.length; s++) p.method_5673(slots[s], gear.get(from)[s]);
                        c.soundAt(c.world(p), p.method_24515(), "block.shulker_box.open", 1f, 0.7f);
                    }
                })
                .register();

        /* ---- massive one-shot world events ---- */

        Cat.event("long_haul", 3, "Everyone teleported thousands of blocks away - journey home", c ->
                c.forEachPlayer(p -> {
                    // Each player is moved by c.safeHop with the bounds 2000 and 5000, and the
                    // teleport sound then plays at the new position.
                    c.safeHop(p, 2000, 5000);
                    c.soundAt(c.world(p), p.method_24515(), "entity.enderman.teleport", 1f, 0.5f);
                }));

        Cat.event("burial", 3, "Each player entombed underground in an air pocket - dig out", c ->
                c.forEachPlayer(p -> {
                    class_3218 world = c.world(p);
                    // Ten blocks below the player, but never below the world's method_31607 value
                    // plus 8: with that value F, a player at F + 12 is buried at F + 8 rather than
                    // F + 2.
                    int y = Math.max(world.method_31607() + 8, p.method_31478() - 10);
                    class_2338 target = new class_2338(p.method_31477(), y, p.method_31479());
                    c.carvePocket(world, target, 0, 2);
                    // The +0.5 offsets put the player at the centre of the target block column
                    // inside the carved pocket.
                    c.teleport(p, world, target.method_10263() + 0.5, target.method_10264(), target.method_10260() + 0.5);
                    c.effect(p, class_1294.field_38092, 100, 0);
                    c.soundAt(world, target, "block.gravel.place", 1.5f, 0.6f);
                }));

        Cat.event("obsidian_jail", 3, "One random player is jailed in obsidian - break them out", c -> {
            // randomPlayer can return null, for example with nobody online, in which case the
            // event does nothing.
            class_3222 victim = c.randomPlayer();
            if (victim == null) return;
            class_3218 world = c.world(victim);
            class_2338 base = victim.method_24515();
            for (int dx = -1; dx <= 1; dx++) for (int dz = -1; dz <= 1; dz++)
                for (int dy = -1; dy <= 3; dy++) {
                    class_2338 pos = base.method_10069(dx, dy, dz);
                    // The cage spans a 3×3 footprint and five layers, dy -1 to 3. Any outer
                    // column, the floor and the ceiling become the shell block, which leaves only
                    // the centre column at dy 0 to 2 as a three-block-tall interior filled with
                    // the other block.
                    boolean shell = Math.abs(dx) == 1 || Math.abs(dz) == 1 || dy == -1 || dy == 3;
                    c.setBlock(world, pos, shell ? class_2246.field_10540.method_9564()
                            : class_2246.field_10124.method_9564());
                }
            // Moving the victim to the base block's centre puts them in the hollow column,
            // whatever their offset within the block was before.
            c.teleport(victim, world, base.method_10263() + 0.5, base.method_10264(), base.method_10260() + 0.5);
            c.broadcast(class_2561.method_43470(victim.method_5477().getString() + " has been JAILED. Free them... or don't.")
                    .method_27692(class_124.field_1065));
            c.soundAt(world, base, "block.anvil.land", 1f, 0.6f);
        });

        Cat.event("skeleton_squad", 3, "A firing squad of 6 skeletons rings each player", c ->
                c.forEachPlayer(p -> {
                    // Six calls with indexes 0 to 5 out of 6 place the skeletons as separate
                    // members of one ring around the player.
                    for (int i = 0; i < 6; i++)
                        c.spawnRing(class_1299.field_6137, p, 6, i, 6);
                    c.soundAt(c.world(p), p.method_24515(), "entity.skeleton.ambient", 1.4f, 0.8f);
                }));

        Cat.event("everything_creepers", 3, "All nearby hostiles transform into creepers", c ->
                c.forEachPlayer(p -> {
                    class_3218 world = c.world(p);
                    // Searches a box centred on the player with extents 60, 40 and 60. Existing
                    // creepers are excluded by the filter so they are not needlessly replaced.
                    List<class_1308> mobs = world.method_8390(class_1308.class,
                            class_238.method_30048(p.method_73189(), 60, 40, 60),
                            m -> Cat.isHostile(m) && !(m instanceof class_1548));
                    for (class_1308 mob : mobs) {
                        // The position is read before the mob is discarded, since the creeper
                        // spawns in its place.
                        class_2338 pos = mob.method_24515();
                        mob.method_31472();
                        // Creation can return null; the old mob is then already gone and nothing
                        // takes its place.
                        class_1548 creeper = class_1299.field_6046.method_5883(world, class_3730.field_16467);
                        if (creeper != null) {
                            // The yaw is a random float scaled by 360, so each creeper faces a
                            // random direction; pitch is level.
                            creeper.method_5725(pos, c.rnd.method_43057() * 360f, 0f);
                            Cat.markChaosSpawned(creeper);
                            world.method_8649(creeper);
                        }
                    }
                    c.soundAt(world, p.method_24515(), "entity.creeper.hurt", 1.2f, 0.8f);
                }));

        /* ---- gear catastrophes ---- */

        Cat.event("enchant_roulette", 3, "Every item gets a random enchant - curses included", c ->
                c.forEachPlayer(p -> {
                    // The registry is looked up once per player; each non-empty stack then passes
                    // a c.chance(0.65) roll on its own, so about two thirds of items are touched.
                    var registry = c.server.method_30611().method_30530(class_7924.field_41265);
                    for (int i = 0; i < 36; i++) {
                        class_1799 stack = p.method_31548().method_5438(i);
                        if (stack.method_7960() || !c.chance(0.65)) continue;
                        registry.method_10240(c.rnd).ifPresent(entry -> {
                            // Level is 1 plus c.nextInt of the entry's maximum level; Math.max
                            // keeps the bound at least 1, so an entry with maximum 3 yields 1 to 3
                            // and a maximum of 0 still yields 1.
                            int level = 1 + c.nextInt(Math.max(1, entry.comp_349().method_8183()));
                            stack.method_7978(entry, level);
                        });
                    }
                    c.soundAt(c.world(p), p.method_24515(), "block.enchantment_table.use", 1f, 0.6f);
                }));

        Cat.event("rust", 3, "All gear loses 40% durability", c -> c.forEachPlayer(p -> {
            // Covers the 36 main slots and then every slot in field_54086 except field_6173;
            // damage40 itself skips empty and undamageable stacks.
            for (int i = 0; i < 36; i++) damage40(p.method_31548().method_5438(i));
            for (class_1304 s : class_1304.field_54086) if (s != class_1304.field_6173) damage40(p.method_6118(s));
            c.soundAt(c.world(p), p.method_24515(), "entity.item.break", 1f, 0.7f);
        }));

        Cat.event("xp_tax", 3, "Everyone loses half their levels", c -> c.forEachPlayer(p -> {
            // Integer division rounds down: 7 levels become 3, and 1 level becomes 0.
            p.method_14252(p.field_7520 / 2);
            c.soundAt(c.world(p), p.method_24515(), "entity.villager.no", 1.2f, 0.8f);
        }));

        Cat.event("pumpkin_vision", 3, "A cursed carved pumpkin on every head", c ->
                c.forEachPlayer(p -> {
                    class_1799 old = p.method_6118(class_1304.field_6169);
                    // The current head item is handed back through c.give before being
                    // overwritten, so it is not lost.
                    if (!old.method_7960()) c.give(p, old.method_7972());
                    class_1799 pumpkin = new class_1799(class_1802.field_17519);
                    // The enchantment is added only if the registry lookup finds the entry;
                    // otherwise the pumpkin is equipped plain.
                    c.server.method_30611().method_30530(class_7924.field_41265)
                            .method_10223(class_1893.field_9113.method_29177())
                            .ifPresent(e -> pumpkin.method_7978(e, 1));
                    p.method_5673(class_1304.field_6169, pumpkin);
                    c.soundAt(c.world(p), p.method_24515(), "block.pumpkin.carve", 1f, 0.8f);
                }));

        Cat.event("hot_potato", 3, "Someone gets a Hot Potato with a 30 second fuse - pass it or boom", c -> {
            class_3222 victim = c.randomPlayer();
            if (victim == null) return;
            // The stack gets a name, a lore line and a custom data tag chaos_potato = true; the
            // tag is what isPotato looks for, so renaming or copying the look does not matter.
            class_1799 potato = new class_1799(class_1802.field_8137);
            potato.method_57379(class_9334.field_49631,
                    class_2561.method_43470("HOT POTATO").method_27695(class_124.field_1061, class_124.field_1067));
            potato.method_57379(class_9334.field_49632, new class_9290(
                    List.of(class_2561.method_43470("PASS IT TO SOMEONE ELSE!").method_27692(class_124.field_1054))));
            class_2487 nbt = new class_2487();
            nbt.method_10556("chaos_potato", true);
            potato.method_57379(class_9334.field_49628, class_9279.method_57456(nbt));
            c.give(victim, potato);
            c.broadcast(class_2561.method_43470(victim.method_5477().getString() + " has the HOT POTATO! 30 seconds!")
                    .method_27695(class_124.field_1061, class_124.field_1067));
            // Schedules ticks at delays 0, 100, 200, 300, 400 and 500, six sounds in the same
            // units as the 600 fuse below, one every fifth of the fuse.
            for (int s = 0; s < 30; s += 5)
                c.schedule(s * 20, () -> c.sound("block.note_block.hat", 1f, 1.6f));
            // after the fuse, the first player found holding the potato explodes
            c.schedule(600, () -> {
                // Players are checked in c.players() order, and the return after the first hit
                // means only one explosion happens even if several players hold tagged potatoes.
                for (class_3222 p : c.players())
                    if (removePotato(p)) {
                        class_3218 world = c.world(p);
                        // The explosion has a null source, strength 3 and is centred half a block
                        // above the holder's position.
                        world.method_8437(null, p.method_23317(), p.method_23318() + 0.5, p.method_23321(), 3f,
                                class_1937.class_7867.field_40891);
                        c.broadcast(class_2561.method_43470(p.method_5477().getString() + " held the potato too long.")
                                .method_27692(class_124.field_1061));
                        return;
                    }
                // Reached only when no player holds a tagged stack at fuse time, for example after
                // it was dropped or the holder logged out.
                c.broadcast(class_2561.method_43470("The hot potato fizzled out, unheld.")
                        .method_27692(class_124.field_1080));
            });
        });

        Cat.event("warband_assault", 3, "A pillager warband assaults each player", c ->
                c.forEachPlayer(p -> {
                    // One leader of type field_6134 at distance 15 takes ring index 0, then two of
                    // field_6117 and three of field_6105 at distance 14 take indexes 1 to 5, so
                    // the six share one spacing of 6.
                    c.spawnRing(class_1299.field_6134, p, 15, 0, 6);
                    for (int i = 1; i <= 2; i++) c.spawnRing(class_1299.field_6117, p, 14, i, 6);
                    for (int i = 3; i <= 5; i++) c.spawnRing(class_1299.field_6105, p, 14, i, 6);
                    c.soundAt(c.world(p), p.method_24515(), "event.raid.horn", 2f, 1f);
                }));

        /* ---- severe, lasting world changes ---- */

        Cat.worldEvent("gold_rush", 3, "A rich ore vein materializes under each player", c ->
                c.forEachPlayer(p -> {
                    class_3218 world = c.world(p);
                    // The walk starts 4 plus c.nextInt(5) blocks below the player's block.
                    class_2338 cursor = p.method_24515().method_10087(4 + c.nextInt(5));
                    // random walk through the ground, turning stone-like blocks into ore
                    for (int i = 0; i < 24; i++) {
                        // Each step moves -1, 0 or +1 on every axis independently, so the vein can
                        // double back and revisit blocks.
                        cursor = cursor.method_10069(c.nextInt(3) - 1, c.nextInt(3) - 1, c.nextInt(3) - 1);
                        class_2680 state = world.method_8320(cursor);
                        boolean deep = state.method_27852(class_2246.field_28888);
                        boolean stoneLike = deep || state.method_27852(class_2246.field_10340)
                                || state.method_27852(class_2246.field_10474) || state.method_27852(class_2246.field_10508)
                                || state.method_27852(class_2246.field_10115) || state.method_27852(class_2246.field_27165);
                        // Blocks that are not in the stone-like list are skipped, but the cursor
                        // has already moved, so the walk continues through them.
                        if (!stoneLike) continue;
                        int roll = c.nextInt(100);
                        // Weighted roll out of 100: 0 to 39 (40%), 40 to 64 (25%), 65 to 79 (15%),
                        // 80 to 91 (12%), 92 to 99 (8%). Each tier uses its deep variant when the
                        // replaced block was field_28888.
                        class_2248 ore = roll < 40 ? (deep ? class_2246.field_29027 : class_2246.field_10212)
                                : roll < 65 ? (deep ? class_2246.field_29026 : class_2246.field_10571)
                                : roll < 80 ? (deep ? class_2246.field_29030 : class_2246.field_10080)
                                : roll < 92 ? (deep ? class_2246.field_29029 : class_2246.field_10442)
                                : (deep ? class_2246.field_29220 : class_2246.field_10013);
                        c.setBlock(world, cursor, ore.method_9564());
                    }
                    c.soundAt(world, p.method_24515(), "block.amethyst_block.chime", 1.5f, 0.6f);
                }));

        Cat.worldEvent("sinkhole", 3, "The ground under each player collapses", c ->
                c.forEachPlayer(p -> {
                    class_3218 world = c.world(p);
                    class_2338 feet = p.method_24515();
                    // Clears six layers below the feet in a disc where dx² + dz² ≤ 9, a radius of
                    // 3; corners such as (3, 1) give 10 and are skipped.
                    for (int depth = 1; depth <= 6; depth++)
                        for (int dx = -3; dx <= 3; dx++)
                            for (int dz = -3; dz <= 3; dz++) {
                                if (dx * dx + dz * dz > 9) continue;
                                class_2338 pos = feet.method_10069(dx, -depth, dz);
                                // field_9987 blocks are never cleared, and only positions whose
                                // fluid state passes method_15769 are set to air, so fluid-holding
                                // positions are left as they are.
                                if (world.method_8320(pos).method_27852(class_2246.field_9987)) continue;
                                if (world.method_8316(pos).method_15769())
                                    c.setBlock(world, pos, class_2246.field_10124.method_9564());
                            }
                    c.soundAt(world, feet, "block.gravel.break", 2f, 0.5f);
                }));

        Cat.worldEvent("lava_pockets", 3, "Lava pools seep into nearby terrain", c ->
                c.forEachPlayer(p -> {
                    class_3218 world = c.world(p);
                    for (int i = 0; i < 3; i++) {
                        // Each of the three pools picks its own ground block and fills a 2x2
                        // square from that corner.
                        class_2338 ground = c.surfaceNear(p, 6, 16).method_10074();
                        // The three pools are placed independently and can overlap or land on the
                        // same square.
                        for (int dx = 0; dx <= 1; dx++) for (int dz = 0; dz <= 1; dz++)
                            c.setBlock(world, ground.method_10069(dx, 0, dz), class_2246.field_10164.method_9564());
                        c.soundAt(world, ground, "block.lava.pop", 1.5f, 0.8f);
                    }
                }));

        Cat.worldEvent("cobweb_city", 3, "Cobwebs blanket the area", c ->
                c.forEachPlayer(p -> {
                    class_3218 world = c.world(p);
                    for (int i = 0; i < 40; i++) {
                        // Forty attempts, each on the surface block near the player or one above
                        // it; a web is placed only into an empty block, so colliding or blocked
                        // attempts leave fewer than forty.
                        class_2338 ground = c.surfaceNear(p, 1, 12);
                        class_2338 pos = ground.method_10086(c.nextInt(2));
                        if (world.method_8320(pos).method_26215())
                            c.setBlock(world, pos, class_2246.field_10343.method_9564());
                    }
                    c.soundAt(world, p.method_24515(), "entity.spider.ambient", 1.4f, 0.8f);
                }));

        Cat.worldEvent("ice_rink", 3, "The ground becomes slippery packed ice", c ->
                c.forEachPlayer(p -> {
                    class_3218 world = c.world(p);
                    c.forSurfaceDisc(world, p.method_24515(), 8, ground -> {
                        class_2680 state = world.method_8320(ground);
                        // A ground block is replaced only if it is not field_9987, passes the
                        // method_26212 test and has no entry from method_8321.
                        if (!state.method_27852(class_2246.field_9987) && state.method_26212(world, ground)
                                && world.method_8321(ground) == null)
                            c.setBlock(world, ground, class_2246.field_10225.method_9564());
                    });
                    c.soundAt(world, p.method_24515(), "block.glass.place", 1.2f, 1.4f);
                }));

        /* ---- core-rule toggles ---- */

        Cat.boolRule("no_regen", 3, "Natural regeneration is OFF",
                class_1928.field_19395, false, true).register();

        Cat.attrRule("brittle_bones", 3, "Fall damage is doubled",
                class_5134.field_49077, 1.0,
                class_1322.class_1323.field_6331).register();

        Cat.attrRule("glass_cannon", 3, "Players deal double damage and take double damage",
                class_5134.field_23721, 1.0,
                class_1322.class_1323.field_6331).register();

        Cat.hostileSpawnRule("speedy_mobs", 3, "Hostiles spawn with Speed II",
                (c, mob) -> Cat.infiniteEffect(mob, class_1294.field_5904, 1)).register();

        Cat.rule("thorny_mobs", 3, "Hitting mobs reflects damage back at you").register();

        Cat.hostileSpawnRule("charged_world", 3, "Every creeper spawns charged", (c, mob) -> {
            // Sets the creeper's charged tracked value through the mixin accessor, since the
            // tracker is not reachable otherwise.
            if (mob instanceof class_1548 creeper)
                creeper.method_5841().method_12778(CreeperEntityAccessor.chaos$chargedTracker(), true);
        }).register();

        Cat.rule("explosive_arrows", 3, "Arrows explode where they land - including yours")
                .tickSecond(c -> {
                    // Scans every world once per second for arrows of type field_6122, with a
                    // filter that accepts all of them.
                    for (class_3218 world : c.server.method_3738()) {
                        List<? extends class_1667> arrows = world.method_18198(
                                class_1299.field_6122, a -> true);
                        // an arrow that has been alive a while and no longer moves has landed
                        for (class_1667 arrow : arrows)
                            if (arrow.field_6012 > 8 && arrow.method_18798().method_1027() < 0.001) {
                                // The position is captured before the arrow is discarded; the
                                // explosion then goes off there with strength 1.8 and no source.
                                class_243 pos = arrow.method_73189();
                                arrow.method_31472();
                                world.method_8437(null, pos.field_1352, pos.field_1351, pos.field_1350, 1.8f,
                                        class_1937.class_7867.field_40891);
                            }
                    }
                }).register();

        Cat.rule("blast_mining", 3, "Mining ore has a chance to explode").register();

        Cat.rule("butter_fingers", 3, "Getting hit can knock the item out of your hand").register();

        Cat.rule("encumbered", 3, "The fuller your inventory, the slower you walk")
                .tickSecond(c -> c.forEachPlayer(p -> {
                    // Counts the occupied main slots out of 36; the effect applies only above half
                    // full.
                    int filled = 0;
                    for (int i = 0; i < 36; i++)
                        if (!p.method_31548().method_5438(i).method_7960()) filled++;
                    double frac = filled / 36.0;
                    if (frac > 0.5) {
                        // Thresholds by fill: 19 slots (0.53) give amplifier 0, 25 slots (0.69)
                        // give 1 and 31 slots (0.86) give 2, while exactly 18 slots (0.5) give
                        // nothing because the test is strict.
                        int amp = frac > 0.85 ? 2 : frac > 0.67 ? 1 : 0;
                        // A short duration of 25 renewed every second keeps the effect running
                        // while the inventory stays full and lets it lapse soon after items are
                        // dropped.
                        p.method_6092(new class_1293(class_1294.field_5909,
                                25, amp, true, false, false));
                    }
                })).register();

        Cat.boolRule("pvp_on", 3, "PvP is force-enabled - trust no one",
                class_1928.field_62434, true, true).register();

        Cat.rule("insomnia_beds", 3, "Beds explode like in the Nether").register();
    }

    /** Seconds until the next musical chairs swap; -1 while the rule is off. */
    private static int chairsCountdown = -1;

    /**
     * Moves every player to another player's location in one rotation, the same scheme as
     * inventory_swap. All worlds, positions and facing angles are recorded before any teleport,
     * because moving the first player would otherwise change what later players read.
     */
    static void swapAllPositions(ChaosContext c) {
        List<class_3222> ps = c.players();
        // With fewer than two players there is nobody to swap with, so this is a no-op.
        if (ps.size() < 2) return;
        Collections.shuffle(ps, new Random(c.rnd.method_43055()));
        record Spot(class_3218 world, class_243 pos, float yaw, float pitch) {}
        List<Spot> spots = new ArrayList<>();
        for (class_3222 p : ps)
            spots.add(new Spot(c.world(p), p.method_73189(), p.method_36454(), p.method_36455()));
        // each player moves to the spot of the next player in the shuffled order
        for (int i = 0; i < ps.size(); i++) {
            Spot target = spots.get((i + 1) % spots.size());
            class_3222 p = ps.get(i);
            // Teleports into the target's world, so a swap can cross dimensions, and restores the
            // target's yaw and pitch.
            p.method_48105(target.world(), target.pos().field_1352, target.pos().field_1351, target.pos().field_1350,
                    Set.of(), target.yaw(), target.pitch(), false);
            // The sound plays at the destination block derived from the stored position.
            c.soundAt(target.world(), class_2338.method_49638(target.pos()),
                    "entity.enderman.teleport", 1f, 1f);
        }
    }

    /**
     * Adds 40% of the maximum to the current damage but caps the result at max - 1, so an item is
     * worn down but never broken here. Example: max 250 adds 100; damage 50 becomes 150, and
     * damage 200 would become 300 but is capped at 249.
     */
    private static void damage40(class_1799 stack) {
        if (stack.method_7960() || !stack.method_7963()) return;
        int max = stack.method_7936();
        stack.method_7974(Math.min(max - 1, stack.method_7919() + (int) (max * 0.4)));
    }

    /**
     * Looks in the 36 main slots, then in the field_6171 equipment slot, and clears only the first
     * tagged stack it finds; returns true when one was removed.
     */
    private static boolean removePotato(class_3222 p) {
        for (int i = 0; i < 36; i++) if (isPotato(p.method_31548().method_5438(i))) {
            p.method_31548().method_5447(i, class_1799.field_8037);
            return true;
        }
        if (isPotato(p.method_6118(class_1304.field_6171))) {
            p.method_5673(class_1304.field_6171, class_1799.field_8037);
            return true;
        }
        return false;
    }

    /**
     * Only the chaos_potato flag in the custom data decides; an empty stack, or one without the
     * component, is not a potato.
     */
    private static boolean isPotato(class_1799 stack) {
        if (stack.method_7960()) return false;
        class_9279 data = stack.method_58694(class_9334.field_49628);
        return data != null && data.method_57461().method_68566("chaos_potato", false);
    }

    /**
     * Private constructor; everything here is static.
     */
    private CatalogTier3() {}
}
