/*
 * Builds a catalogue of tier-1 chaos entries through Cat. Most are one-shot events, each a lambda
 * that takes a ChaosContext, and the rest are toggled rules carrying enable, disable or
 * entity-load hooks. Nothing from this class reaches the catalogue until register() runs, because
 * every entry is created by a Cat call inside it. The static helpers randomItem, goodLoot and
 * randomRocket build item stacks for the events. They draw all of their randomness from the same
 * ctx, so their outcomes share its random state with the events that call them. Two string tables
 * feed the name-tag and tip events, and a set of registry paths filters random items.
 */
package dev.calu.chaos.catalog;

import dev.calu.chaos.ChaosContext;

import it.unimi.dsi.fastutil.ints.IntList;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import net.minecraft.class_124;
import net.minecraft.class_1294;
import net.minecraft.class_1299;
import net.minecraft.class_1303;
import net.minecraft.class_1304;
import net.minecraft.class_1308;
import net.minecraft.class_1322;
import net.minecraft.class_1493;
import net.minecraft.class_1496;
import net.minecraft.class_1671;
import net.minecraft.class_1767;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_1887;
import net.minecraft.class_1893;
import net.minecraft.class_1928;
import net.minecraft.class_2246;
import net.minecraft.class_2248;
import net.minecraft.class_2338;
import net.minecraft.class_238;
import net.minecraft.class_243;
import net.minecraft.class_2561;
import net.minecraft.class_2586;
import net.minecraft.class_2595;
import net.minecraft.class_3218;
import net.minecraft.class_5134;
import net.minecraft.class_5321;
import net.minecraft.class_7923;
import net.minecraft.class_7924;
import net.minecraft.class_9283;
import net.minecraft.class_9284;
import net.minecraft.class_9334;

public final class CatalogTier1 {
    /** Item IDs that must never be handed out as random items. */
    private static final Set<String> ITEM_BLACKLIST = Set.of(
            "command_block", "chain_command_block", "repeating_command_block", "command_block_minecart",
            "structure_block", "structure_void", "jigsaw", "barrier", "debug_stick", "bedrock", "light",
            "spawner", "trial_spawner", "vault", "reinforced_deepslate", "test_block", "test_instance_block");

    /**
     * mob_nametags draws from this table with ctx.nextInt(MOB_NAMES.length), so any entry can be
     * picked and several mobs may get the same name.
     */
    private static final String[] MOB_NAMES = {"Gerald", "Kevin", "Jeff", "Karen", "Little Timmy", "Your Sleep Paralysis Demon",
            "Tax Collector", "Steve's Cousin", "Definitely Friendly", "The Intern", "CEO of Violence", "Certified Menace",
            "Gregory", "Free Hugs", "Not A Threat", "Employee of the Month", "Dave From Accounting", "Susan",
            "The Main Character", "NPC #47", "Lawyer", "Your Ex", "Landlord", "Milk Man", "The Chosen One"};

    /**
     * helpful_tip picks one entry uniformly with ctx.nextInt(TIPS.length), so lines can be added
     * or removed with no other change.
     */
    private static final String[] TIPS = {
            "Pro tip: Creepers are vegetarian. Probably.",
            "Did you know? Falling is only dangerous at the end.",
            "Tip: The Warden just wants a hug.",
            "Fun fact: This message has no purpose.",
            "Pro tip: Lava is just spicy water.",
            "Reminder: Your base is flammable.",
            "Tip: You can outrun anything if you believe. (You cannot.)",
            "Fun fact: Endermen think YOU'RE the weird one.",
            "Pro tip: Diamonds are usually near lava. Good luck.",
            "Reminder: The chaos timer never stops.",
            "Tip: Beds are safe. Usually. Mostly. Sometimes.",
            "Fun fact: Every 60 seconds, a minute passes.",
            "Pro tip: If you hear a hiss, it's already too late.",
            "Reminder: Someone in this server is the weakest link.",
    };

    /**
     * Each Cat call passes an id, a tier of 1 and a description. Events also pass a lambda that
     * runs with the ChaosContext when the event fires. Rules are finished with register() after
     * their optional hooks are attached.
     */
    public static void register() {
        // ==================== ITEMS & LOOT ====================
        Cat.event("supply_drop", 1, "A gift chest full of goodies appears beside each player", ctx ->
                ctx.forEachPlayer(p -> {
                    var w = ctx.world(p);
                    // The chest position comes from ctx.surfaceNear with the bounds 3 and 6 around
                    // the player.
                    class_2338 pos = ctx.surfaceNear(p, 3, 6);
                    ctx.setBlock(w, pos, class_2246.field_10034.method_9564());
                    // The block entity is looked up only after setBlock, because it exists only
                    // once the block is in the world.
                    class_2586 be = w.method_8321(pos);
                    // If the lookup yields no class_2595, the loot is skipped but the sound below
                    // still plays.
                    if (be instanceof class_2595 chest) {
                        for (class_1799 loot : goodLoot(ctx)) {
                            // Each stack draws a slot from 0 to 26 and moves on to the next empty one,
                            // so no stack replaces another.
                            int slot = ctx.nextInt(27);
                            // goodLoot returns 5 to 8 stacks, so an empty chest always has room
                            // and probing only avoids collisions. For example, draws of 4 and 4
                            // put the second stack in slot 5. If all 27 slots were full, the last
                            // probed slot would be overwritten.
                            for (int i = 1; i < 27 && !chest.method_5438(slot).method_7960(); i++) slot = (slot + 1) % 27;
                            chest.method_5447(slot, loot);
                        }
                    }
                    ctx.soundAt(w, pos, "entity.player.levelup", 1f, 1.4f);
                }));

        Cat.event("item_rain", 1, "Random junk items rain from the sky", ctx ->
                ctx.forEachPlayer(p -> {
                    var w = ctx.world(p);
                    for (int i = 0; i < 25; i++) {
                        class_1799 s = randomItem(ctx);
                        // Empty stacks are skipped without retrying, so fewer than 25 items can
                        // fall for a player.
                        if (s.method_7960()) continue;
                        // Horizontal offsets are uniform in [-8, 8), and height is 12 to 18 above
                        // the player. For example, a draw of 0.25 on x gives an offset of -4.
                        class_243 o = p.method_73189().method_1031(ctx.rnd.method_43058() * 16 - 8, 12 + ctx.rnd.method_43058() * 6, ctx.rnd.method_43058() * 16 - 8);
                        // Each drop starts with a velocity of -0.2 on y and none sideways.
                        ctx.dropAt(w, o, s, new class_243(0, -0.2, 0));
                    }
                }));

        Cat.event("xp_shower", 1, "XP orbs burst over everyone", ctx ->
                ctx.forEachPlayer(p -> {
                    var w = ctx.world(p);
                    for (int i = 0; i < 8; i++) {
                        // Eight calls with a value of 12 each give 96 experience per player. The
                        // orbs appear 2 blocks up and within 2 blocks horizontally.
                        class_1303.method_31493(w,
                                p.method_73189().method_1031(ctx.rnd.method_43058() * 4 - 2, 2, ctx.rnd.method_43058() * 4 - 2), 12);
                    }
                    ctx.soundAt(w, p.method_24515(), "entity.experience_orb.pickup", 1f, 1f);
                }));

        Cat.event("free_lunch", 1, "Everyone gets a random stack of food", ctx ->
                ctx.forEachPlayer(p -> {
                    // The array is rebuilt for each player, so every give receives a new stack
                    // rather than one shared between players.
                    class_1799[] foods = {
                            new class_1799(class_1802.field_8176, 32), new class_1799(class_1802.field_8071, 16),
                            new class_1799(class_1802.field_8229, 32), new class_1799(class_1802.field_8509, 16),
                            new class_1799(class_1802.field_8512, 32), new class_1799(class_1802.field_8463, 2),
                            new class_1799(class_1802.field_17534, 1), new class_1799(class_1802.field_8423, 64),
                    };
                    // One uniform pick out of the 8 stacks; amounts differ per entry, from 1 up to
                    // 64.
                    ctx.give(p, foods[ctx.nextInt(foods.length)]);
                }));

        Cat.event("totem_gift", 1, "Everyone receives a Totem of Undying", ctx ->
                ctx.forEachPlayer(p -> ctx.give(p, new class_1799(class_1802.field_8288))));

        Cat.event("repair_crew", 1, "All gear fully repaired", ctx ->
                ctx.forEachPlayer(p -> {
                    // Inventory slots 0 to 35 are checked first. The second loop reaches every
                    // slot in class_1304.field_54086, and a stack reachable both ways is simply
                    // reset twice.
                    for (int i = 0; i < 36; i++) {
                        class_1799 s = p.method_31548().method_5438(i);
                        // Only non-empty stacks that pass method_7963 and report method_7919 above
                        // zero are written, and method_7974(0) resets that value.
                        if (!s.method_7960() && s.method_7963() && s.method_7919() > 0) s.method_7974(0);
                    }
                    for (var slot : class_1304.field_54086) {
                        class_1799 s = p.method_6118(slot);
                        if (!s.method_7960() && s.method_7963() && s.method_7919() > 0) s.method_7974(0);
                    }
                    ctx.soundAt(ctx.world(p), p.method_24515(), "block.anvil.use", 0.7f, 1.3f);
                }));

        // ==================== EFFECTS ====================
        Cat.event("firework_show", 1, "Synchronized fireworks around every player", ctx -> {
            for (int burst = 0; burst < 5; burst++) {
                // Burst delays are 1, 13, 25, 37 and 49. The +1 keeps the first burst from being
                // scheduled at zero.
                ctx.schedule(burst * 12 + 1, () -> ctx.forEachPlayer(p -> {
                    // The world and the player list are read when each burst runs, not when it is
                    // scheduled. A player who joins or changes world between bursts is therefore
                    // handled by the later bursts.
                    var w = ctx.world(p);
                    for (int i = 0; i < 3; i++) {
                        // Each burst spawns three rockets per player, 15 over the show. They sit
                        // within 6 blocks horizontally and one block above the player's feet, and
                        // each uses its own stack from randomRocket.
                        class_243 o = p.method_73189().method_1031(ctx.rnd.method_43058() * 12 - 6, 0, ctx.rnd.method_43058() * 12 - 6);
                        class_1671 rocket = new class_1671(w, o.field_1352, o.field_1351 + 1, o.field_1350, randomRocket(ctx));
                        w.method_8649(rocket);
                    }
                }));
            }
        });

        Cat.event("cat_invasion", 1, "15 cats spawn around each player", ctx ->
                ctx.forEachPlayer(p -> {
                    // A null return from spawnNear is ignored, so fewer than 15 cats can appear.
                    // The bounds 2 and 8 are passed to spawnNear.
                    for (int i = 0; i < 15; i++) ctx.spawnNear(class_1299.field_16281, p, 2, 8);
                    ctx.soundAt(ctx.world(p), p.method_24515(), "entity.cat.ambient", 1f, 1f);
                }));

        Cat.event("pet_delivery", 1, "A pre-tamed wolf for each player", ctx ->
                ctx.forEachPlayer(p -> {
                    // spawnNear returns the typed entity or null, and the null check skips setup
                    // when spawning failed.
                    class_1493 wolf = ctx.spawnNear(class_1299.field_6055, p, 2, 4);
                    if (wolf != null) {
                        wolf.method_6173(true, true);
                        wolf.method_6174(p);
                        // The name is the player's name string plus a suffix; a player named P
                        // gets the wolf name P's Buddy.
                        wolf.method_5665(class_2561.method_43470(p.method_5477().getString() + "'s Buddy"));
                    }
                }));

        Cat.event("pony_express", 1, "Saddled horses for everyone", ctx ->
                ctx.forEachPlayer(p -> {
                    class_1496 horse = ctx.spawnNear(class_1299.field_6139, p, 2, 5);
                    // As with the wolf, setup runs only if spawning succeeded, and the saddle
                    // stack is set directly into the class_1304.field_55946 slot.
                    if (horse != null) {
                        horse.method_6766(true);
                        horse.method_66323(p);
                        horse.method_5673(class_1304.field_55946, new class_1799(class_1802.field_8175));
                    }
                }));

        Cat.event("rainbow_sheep", 1, "Every loaded sheep gets a random wool color", ctx -> {
            // values() returns a new array on each call, so it is taken once per event and reused
            // for every sheep.
            class_1767[] colors = class_1767.values();
            for (var w : ctx.server.method_3738()) {
                // The always-true filter takes every entity of the type in each world from
                // method_3738. Any loaded sheep is recolored whether or not a player is near it.
                for (var sheep : w.method_18198(class_1299.field_6115, s -> true)) {
                    sheep.method_6631(colors[ctx.nextInt(colors.length)]);
                }
            }
        });

        Cat.event("mob_nametags", 1, "Nearby mobs get random silly name tags", ctx ->
                ctx.forEachPlayer(p -> {
                    var mobs = ctx.world(p).method_8390(class_1308.class,
                            class_238.method_30048(p.method_73189(), 80, 40, 80), m -> true);
                    for (var m : mobs) {
                        m.method_5665(class_2561.method_43470(MOB_NAMES[ctx.nextInt(MOB_NAMES.length)]));
                        // The name is also made visible, so it shows without the player looking at
                        // the mob.
                        m.method_5880(true);
                    }
                }));

        Cat.worldEvent("flower_power", 1, "Flowers bloom across the area", ctx ->
                ctx.forEachPlayer(p -> {
                    var w = ctx.world(p);
                    class_2248[] flowers = {class_2246.field_10182, class_2246.field_10449, class_2246.field_10086,
                            class_2246.field_10226, class_2246.field_10573, class_2246.field_10270, class_2246.field_10048,
                            class_2246.field_10156, class_2246.field_10315, class_2246.field_10554, class_2246.field_9995,
                            class_2246.field_10548};
                    // forSurfaceDisc calls back with ground positions within radius 10. Each
                    // position passes a 35% roll first, so roughly a third of the suitable spots
                    // get a flower.
                    ctx.forSurfaceDisc(w, p.method_24515(), 10, ground -> {
                        if (!ctx.chance(0.35)) return;
                        if (w.method_8320(ground).method_27852(class_2246.field_10219) || w.method_8320(ground).method_27852(class_2246.field_10566)) {
                            class_2338 up = ground.method_10084();
                            // A flower is placed only into an empty block above one of the two
                            // accepted ground blocks, so nothing existing is replaced.
                            if (w.method_8320(up).method_26215()) {
                                ctx.setBlock(w, up, flowers[ctx.nextInt(flowers.length)].method_9564());
                            }
                        }
                    });
                }));

        Cat.event("sunshine", 1, "Weather clears, time jumps to noon", ctx -> {
            // Weather and time are changed only in the world from method_30002. The time value
            // 6000 is set as an absolute value, not added to the current time.
            ctx.server.method_30002().method_27910(12000, 0, false, false);
            ctx.server.method_30002().method_29199(6000);
        });

        Cat.event("night_vision_party", 1, "Night Vision for everyone, 10 minutes", ctx ->
                ctx.effectAll(class_1294.field_5925, 12000, 0));

        Cat.event("haste_party", 1, "Haste II for everyone, 5 minutes", ctx ->
                ctx.effectAll(class_1294.field_5917, 6000, 1));

        Cat.event("lucky_enchant", 1, "One random item per player gets a good enchantment", ctx ->
                ctx.forEachPlayer(p -> {
                    List<Integer> slots = new ArrayList<>();
                    // Only the indices of non-empty slots are collected, so the pick always lands
                    // on a real item. A player with an empty inventory is skipped.
                    for (int i = 0; i < 36; i++) if (!p.method_31548().method_5438(i).method_7960()) slots.add(i);
                    if (slots.isEmpty()) return;
                    class_1799 s = p.method_31548().method_5438(slots.get(ctx.nextInt(slots.size())));
                    List<class_5321<class_1887>> good = List.of(
                            class_1893.field_9119, class_1893.field_9101, class_1893.field_9131,
                            class_1893.field_9118, class_1893.field_9111, class_1893.field_9130,
                            class_1893.field_9110, class_1893.field_9103, class_1893.field_9129);
                    class_5321<class_1887> key = good.get(ctx.nextInt(good.size()));
                    // The key's id is resolved through the server's registry manager. If the entry
                    // is missing, ifPresent turns the event into a silent no-op for that player,
                    // and no sound plays.
                    var ench = ctx.server.method_30611().method_30530(class_7924.field_41265);
                    var entry = ench.method_10223(key.method_29177());
                    entry.ifPresent(e -> {
                        // The level is 1 plus nextInt of the maximum level, so it ranges from 1 to
                        // that maximum; for a maximum of 5 it falls between 1 and 5. Math.max
                        // keeps the bound at least 1.
                        s.method_7978(e, 1 + ctx.nextInt(Math.max(1, e.comp_349().method_8183())));
                        ctx.soundAt(ctx.world(p), p.method_24515(), "block.enchantment_table.use", 1f, 1.2f);
                    });
                }));

        Cat.event("mob_repellent", 1, "Every hostile within 50 blocks is flung away", ctx ->
                ctx.forEachPlayer(p -> {
                    var mobs = ctx.world(p).method_8390(class_1308.class,
                            class_238.method_30048(p.method_73189(), 100, 60, 100), Cat::isHostile);
                    for (var m : mobs) {
                        // This is the unit direction from the player to the mob.
                        class_243 away = m.method_73189().method_1020(p.method_73189()).method_1029();
                        // The push is 2.5 along that direction horizontally with a fixed 0.8
                        // upward. A mob due east gets (2.5, 0.8, 0).
                        m.method_18800(away.field_1352 * 2.5, 0.8, away.field_1350 * 2.5);
                        m.field_6037 = true;
                    }
                    ctx.soundAt(ctx.world(p), p.method_24515(), "entity.enderman.teleport", 1f, 0.6f);
                }));

        Cat.event("helpful_tip", 1, "Chat broadcasts a confidently wrong pro tip", ctx ->
                ctx.broadcast(class_2561.method_43470(TIPS[ctx.nextInt(TIPS.length)])
                        .method_27695(class_124.field_1056, class_124.field_1080)));

        // ==================== BLESSINGS ====================
        Cat.boolRule("keep_inventory", 1, "keepInventory is ON", class_1928.field_19389, true, false)
                .blessing().register();

        Cat.attrRule("soft_landing", 1, "Fall damage is disabled", class_5134.field_49077, -1, class_1322.class_1323.field_6331)
                .blessing().register();

        Cat.rule("double_xp", 1, "XP orbs are worth double")
                .blessing()
                .entityLoad((ctx, e) -> {
                    // The doubled orb triggers this callback too; the chaos-spawned marker
                    // keeps it from being doubled again.
                    if (e instanceof class_1303 orb && !Cat.isChaosSpawned(orb) && orb.method_5805()) {
                        var w = (class_3218) orb.method_73183();
                        int amt = orb.method_5919();
                        var pos = orb.method_73189();
                        // The original orb is discarded only after its world, value and position
                        // are saved. An orb worth 7 becomes a single new orb worth 14.
                        orb.method_31472();
                        class_1303 doubled = new class_1303(w, pos.field_1352, pos.field_1351, pos.field_1350, amt * 2);
                        Cat.markChaosSpawned(doubled);
                        // The new orb gets this tag in addition to the chaos-spawned mark checked
                        // above.
                        doubled.method_5780("chaos_double_xp");
                        w.method_8649(doubled);
                    }
                })
                .register();

        Cat.rule("green_thumb", 1, "Crops grow 3x faster")
                .blessing()
                .enable((ctx, restored) -> ctx.server.method_3767()
                        .method_20746(class_1928.field_19399).method_35236(9, ctx.server))
                .disable(ctx -> ctx.server.method_3767()
                        .method_20746(class_1928.field_19399).method_35236(3, ctx.server))
                .register();

        // ==================== CATEGORY RULES ====================
        Cat.rule("uwu_chat", 1, "Aww chat messages get uwu-ified").register();
        // Neither of these two rules attaches a hook, so registering adds only the id, tier and
        // description.
        Cat.rule("arcane_chat", 1, "All chat renders in the enchanting-table alphabet").register();
    }

    /** Any item from the registry (with a small blacklist), or a fixed fallback item if every attempt fails. */
    static class_1799 randomItem(ChaosContext ctx) {
        // Makes up to 10 random registry draws. An empty draw, class_1802.field_8162 or a
        // blacklisted path each uses one attempt, and the fallback stack is returned after the
        // tenth failure.
        for (int attempt = 0; attempt < 10; attempt++) {
            var entry = class_7923.field_41178.method_10240(ctx.rnd);
            if (entry.isEmpty()) continue;
            class_1792 item = entry.get().comp_349();
            // Matching uses only the id path, so a listed path is excluded in any namespace.
            String path = class_7923.field_41178.method_10221(item).method_12832();
            if (item == class_1802.field_8162 || ITEM_BLACKLIST.contains(path)) continue;
            return new class_1799(item, 1);
        }
        return new class_1799(class_1802.field_8635);
    }

    static List<class_1799> goodLoot(ChaosContext ctx) {
        // The pool is rebuilt on each call, so a random count such as 2 + nextInt(4) is drawn once
        // per call. All picks of that entry in one chest share the same count.
        List<class_1799> pool = List.of(
                new class_1799(class_1802.field_8477, 2 + ctx.nextInt(4)), new class_1799(class_1802.field_8463, 1 + ctx.nextInt(2)),
                new class_1799(class_1802.field_8107, 24), new class_1799(class_1802.field_8176, 12),
                new class_1799(class_1802.field_8620, 6 + ctx.nextInt(8)), new class_1799(class_1802.field_8687, 4 + ctx.nextInt(6)),
                new class_1799(class_1802.field_8634, 2), new class_1799(class_1802.field_8287, 8),
                new class_1799(class_1802.field_8281, 4), new class_1799(class_1802.field_17534), new class_1799(class_1802.field_8448),
                new class_1799(class_1802.field_8075), new class_1799(class_1802.field_8175), new class_1799(class_1802.field_8695, 8)
        );
        List<class_1799> out = new ArrayList<>();
        // n is 5 to 8, and picks may repeat.
        int n = 5 + ctx.nextInt(4);
        // method_7972 copies the pooled stack, so repeated picks of the same entry are separate
        // stacks rather than one shared object.
        for (int i = 0; i < n; i++) out.add(pool.get(ctx.nextInt(pool.size())).method_7972());
        return out;
    }

    static class_1799 randomRocket(ChaosContext ctx) {
        class_1799 stack = new class_1799(class_1802.field_8639);
        var shapes = class_9283.class_1782.values();
        // The first color ORs a value below 0xFFFF into 0xFF0000, keeping the top byte at FF; a
        // draw of 0x1234 gives 0xFF1234. The second keeps its middle byte at FF with only the low
        // byte varying, and the fade color is fixed at 0xFFFFFF.
        var expl = new class_9283(shapes[ctx.nextInt(shapes.length)],
                IntList.of(0xFF0000 | ctx.nextInt(0xFFFF), 0xFF00 | ctx.nextInt(0xFF)),
                IntList.of(0xFFFFFF),
                ctx.chance(0.5), ctx.chance(0.5));
        // Each rocket carries exactly one explosion, and the first argument is 1 or 2.
        stack.method_57379(class_9334.field_49616, new class_9284(1 + ctx.nextInt(2), List.of(expl)));
        return stack;
    }

    /**
     * The private constructor stops instances, since the class holds only register() and the
     * static helpers.
     */
    private CatalogTier1() {}
}
