/*
 * Tests the hooks that active rules attach to game events: block breaks, block use, chat, damage,
 * respawn and entity load. Each test starts a two-player server, forces a rule through the
 * console, then raises the event as the game would. It checks the recorded explosions, blocks,
 * health, effects, tags or inventory. Chance-based rules are made deterministic with rolls, which
 * fixes every draw of the engine's random source, so each test pins its threshold: a draw equal to
 * the threshold does nothing and one just below it triggers.
 */
package dev.calu.chaos;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.lang.reflect.Field;
import java.nio.file.Path;

import net.fabricmc.fabric.api.entity.event.v1.ServerPlayerEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerEntityEvents;
import net.fabricmc.fabric.api.event.player.PlayerBlockBreakEvents;
import net.fabricmc.fabric.api.event.player.UseBlockCallback;
import net.minecraft.class_1268;
import net.minecraft.class_1269;
import net.minecraft.class_1282;
import net.minecraft.class_1294;
import net.minecraft.class_1299;
import net.minecraft.class_1542;
import net.minecraft.class_1642;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_1937;
import net.minecraft.class_2244;
import net.minecraft.class_2246;
import net.minecraft.class_2248;
import net.minecraft.class_2338;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3730;
import net.minecraft.class_3965;
import net.minecraft.class_5819;
import net.minecraft.server.MinecraftServer;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class HooksTest {
    @TempDir
    Path dir;
    MinecraftServer server;
    class_3218 world;
    class_3222 steve;
    /**
     * One fixed spot for blocks, blasts and spawns. Its y of 60 puts a block-centred blast at
     * 60.5.
     */
    final class_2338 pos = new class_2338(5, 60, 5);

    @BeforeEach
    void start() throws Exception {
        server = TestHost.start(dir, "Steve", "Alex");
        world = server.method_30002();
        // Steve is index 0, the first name passed to start.
        steve = TestHost.player(server, 0);
    }

    /** Makes every chance roll of the engine draw the given value. */
    static void rolls(double value) throws Exception {
        // rnd is private, so it is swapped by reflection on the live context returned by
        // ChaosRandomizer.ctx(). The method is static so StartTest can reuse it.
        Field rnd = ChaosContext.class.getDeclaredField("rnd");
        rnd.setAccessible(true);
        rnd.set(ChaosRandomizer.ctx(), new class_5819() {
            // Bounded int and long draws always return 0; only the double and float draws carry
            // the given value.
            public int method_43048(int bound) { return 0; }
            public double method_43058() { return value; }
            public float method_43057() { return (float) value; }
            public long method_43055() { return 0; }
        });
    }

    /** Breaks the block the way the game does: it is removed, then the event fires. */
    private void breakBlock(class_3222 player, class_2248 block) {
        world.method_8501(pos, block.method_9564());
        world.method_8650(pos, false);
        // The broken state is passed in as an argument, rebuilt from the block, since the world no
        // longer holds it.
        PlayerBlockBreakEvents.AFTER.invoker().afterBlockBreak(world, player, pos, block.method_9564(), null);
    }

    @Test
    void blastMiningExplodesOresOnlyBelowTwentyPercent() throws Exception {
        TestHost.run(server, "/chaos force blast_mining");
        // 0.20 is the threshold itself, so nothing fires.
        rolls(0.20);
        breakBlock(steve, class_2246.field_10212);
        assertTrue(world.explosions.isEmpty());
        rolls(0.19);
        // At 0.19 this block still gives no blast, so the hook also checks which block was broken.
        // The next one does explode.
        breakBlock(steve, class_2246.field_10340);
        assertTrue(world.explosions.isEmpty());
        breakBlock(steve, class_2246.field_29027);
        assertEquals(1, world.explosions.size());
        class_1937.Explosion blast = world.explosions.get(0);
        assertEquals(2.0f, blast.power());
        // Power 2.0, centred half a block above the broken block: 60 + 0.5 = 60.5.
        assertEquals(60.5, blast.y());
    }

    @Test
    void explodingWoodBlowsUpPlanksAndSparesEntities() {
        TestHost.run(server, "/chaos force exploding_wood");
        breakBlock(steve, class_2246.field_10340);
        // The first block is not one of the blocks the rule reacts to. The second one sets off a
        // blast of power 2.2.
        assertTrue(world.explosions.isEmpty());
        breakBlock(steve, class_2246.field_10161);
        class_1937.Explosion blast = world.explosions.get(0);
        assertEquals(2.2f, blast.power());
        // The blast's behavior answers false for Steve, the check this test relies on to show that
        // entities are spared.
        assertFalse(blast.behavior().method_55504(null, steve));
    }

    @Test
    void ravineBreakCarvesARavineBelowThreePercent() throws Exception {
        TestHost.run(server, "/chaos force ravine_break");
        // At 0.03, the threshold, the block five steps off stays as it was.
        rolls(0.03);
        breakBlock(steve, class_2246.field_10340);
        assertTrue(world.method_8320(pos.method_10087(5)).method_27852(class_2246.field_10340));
        rolls(0.02);
        breakBlock(steve, class_2246.field_10340);
        // At 0.02 that same block reads as empty, so a ravine was carved.
        assertTrue(world.method_8320(pos.method_10087(5)).method_26215());
    }

    @Test
    void spectatorsAndCreativePlayersTriggerNoPlayerHooks() throws Exception {
        TestHost.run(server, "/chaos force blast_mining");
        TestHost.run(server, "/chaos force butter_fingers");
        // A draw of 0 passes every chance check, so the only reason for nothing to happen is the
        // player's mode.
        rolls(0.0);
        steve.spectator = true;
        breakBlock(steve, class_2246.field_10212);
        steve.spectator = false;
        steve.creative = true;
        breakBlock(steve, class_2246.field_10212);
        steve.method_31548().method_5447(0, new class_1799(class_1802.field_8477));
        steve.method_64397(world, new class_1282("generic", null), 1);
        assertTrue(world.explosions.isEmpty());
        // Neither mode produced a blast, and the creative player's hit left slot 0 holding its
        // item.
        assertFalse(steve.method_31548().method_5438(0).method_7960());
    }

    @Test
    void insomniaBedsRemoveTheBedExplodeAndConsumeTheUse() {
        class_2244 bed = new class_2244();
        world.method_8501(pos, bed.method_9564());
        // Without the rule, this result is the baseline. After forcing the rule, any other result
        // means the hook took over the use.
        assertEquals(class_1269.field_5811, UseBlockCallback.EVENT.invoker().interact(steve, world, class_1268.field_5808, new class_3965(pos)));
        TestHost.run(server, "/chaos force insomnia_beds");
        assertNotEquals(class_1269.field_5811, UseBlockCallback.EVENT.invoker().interact(steve, world, class_1268.field_5808, new class_3965(pos)));
        assertTrue(world.method_8320(pos).method_26215());
        // The bed is removed and a power-5 blast follows.
        assertEquals(5.0f, world.explosions.get(0).power());
    }

    @Test
    void chatIsUwuifiedRestyledOrBoth() {
        TestHost.run(server, "/chaos force uwu_chat");
        String uwu = TestHost.run(server, "really banana!");
        // "really banana!" becomes "weawwy banyanya!!": r and l turn to w, "na" to "nya", and "!"
        // is doubled. No font marker is added by uwu_chat alone.
        assertTrue(uwu.contains("[Alex] chat: <Steve> weawwy banyanya!!"), uwu);
        assertFalse(uwu.contains("[font"));
        TestHost.run(server, "/chaos force arcane_chat");
        assertTrue(TestHost.run(server, "really banana!").contains("weawwy banyanya!! "));
        // The font marker is checked in the whole capture, because the restyle adds it after the
        // chat text.
        assertTrue(TestHost.out().contains("[font minecraft:alt]"));
        TestHost.run(server, "/chaos undo uwu_chat");
        // With uwu undone, only the arcane font remains on the plain message.
        assertTrue(TestHost.run(server, "really banana!").contains("<Steve> really banana! [font minecraft:alt]"));
    }

    @Test
    void butterFingersDropsTheHeldItemOnAHit() throws Exception {
        TestHost.run(server, "/chaos force butter_fingers");
        steve.method_31548().method_5447(0, new class_1799(class_1802.field_8477, 3));
        rolls(0.25);
        steve.method_64397(world, new class_1282("generic", null), 1);
        // 0.25 is the threshold, so the stack of 3 is kept.
        assertEquals(3, steve.method_31548().method_5438(0).count);
        rolls(0.24);
        steve.method_64397(world, new class_1282("generic", null), 1);
        assertEquals(2, steve.method_31548().method_5438(0).count);
        // At 0.24 one item leaves the stack, 3 to 2, and turns up in the world as a dropped item
        // entity with a count of 1.
        assertEquals(1, ((class_1542) world.method_18198(class_1299.field_6052, e -> true).get(0)).stack.count);
    }

    @Test
    void glassCannonDoublesTakenDamageOnce() {
        TestHost.run(server, "/chaos force glass_cannon");
        steve.method_64397(world, new class_1282("generic", null), 4);
        // 4 damage is doubled once to 8, so health goes from 20 to 12.
        assertEquals(12f, steve.method_6032());
    }

    @Test
    void thornyMobsReflectThirtyPercentWithAMinimumOfOne() {
        TestHost.run(server, "/chaos force thorny_mobs");
        class_1642 zombie = class_1299.field_6051.method_47821(world, pos, class_3730.field_16467);
        zombie.method_64397(world, new class_1282("player", steve), 10);
        // 30% of 10 is 3 reflected: 20 − 3 = 17.
        assertEquals(17f, steve.method_6032());
        zombie.method_64397(world, new class_1282("player", steve), 2);
        // 30% of 2 is 0.6, raised to the minimum of 1: 17 − 1 = 16.
        assertEquals(16f, steve.method_6032());
    }

    @Test
    void respawnReappliesThePlayersRules() {
        TestHost.run(server, "/chaos force moon_boots");
        class_3222 respawned = new class_3222(world, "Steve");
        // The new player object takes Steve's slot before the event, as the game's own respawn
        // does, so the hook finds it on the server.
        server.method_3760().method_14571().set(0, respawned);
        ServerPlayerEvents.AFTER_RESPAWN.invoker().afterRespawn(steve, respawned, false);
        // The moon_boots effect is applied again to the new body, at amplifier 2.
        assertEquals(2, respawned.effects.get(class_1294.field_5913).amplifier());
    }

    @Test
    void entityLoadRunsEachActiveRuleHookOnceAndTagsTheEntity() {
        TestHost.run(server, "/chaos force speedy_mobs");
        class_1642 zombie = class_1299.field_6051.method_47821(world, pos, class_3730.field_16467);
        // Spawning the zombie fires the load hook, which adds the effect and tags the entity with
        // the rule id.
        assertEquals(1, zombie.effects.get(class_1294.field_5904).amplifier());
        assertTrue(zombie.method_5752().contains("chaos_speedy_mobs"));
        zombie.effects.clear();
        ServerEntityEvents.ENTITY_LOAD.invoker().onLoad(zombie, world);
        // A second load finds the tag and skips the rule, so the cleared effects stay empty.
        assertTrue(zombie.effects.isEmpty());
    }
}
