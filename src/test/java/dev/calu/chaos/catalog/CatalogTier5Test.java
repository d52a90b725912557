/*
 * Forces one catalog event at a time by id through the inherited force helper, then advances the
 * world with tick and checks the entities, effects, attributes, explosions, world time and chat
 * output each event leaves. Timed events are checked at fixed tick counts after the force. A few
 * tests run /chaos undo through TestHost to check that an effect is withdrawn, or that a later
 * event is read on its own.
 */
package dev.calu.chaos.catalog;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import dev.calu.chaos.TestHost;

import java.util.stream.IntStream;

import net.minecraft.class_1294;
import net.minecraft.class_1299;
import net.minecraft.class_1642;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_1928;
import net.minecraft.class_1937;
import net.minecraft.class_2246;
import net.minecraft.class_2338;
import net.minecraft.class_3222;
import net.minecraft.class_5134;

import org.junit.jupiter.api.Test;

class CatalogTier5Test extends CatalogTestBase {
    /**
     * Counts the indices 0 to 35 of p.method_31548() whose method_5438 stack gives false for
     * method_7960; slots above 35 are never looked at.
     */
    private int stacks(class_3222 p) { return (int) IntStream.range(0, 36).filter(i -> !p.method_31548().method_5438(i).method_7960()).count(); }

    @Test
    void tacticalNukeCountsDownThenStrikesTheLockedPosition() {
        force("tactical_nuke");
        // The lock-on message is printed when the event is forced, before any countdown tick.
        assertTrue(TestHost.out().contains("INBOUND: locked onto"));
        tick(200);
        // After 200 ticks the first explosion in the world's record must have power 10 at y 65,
        // the locked position.
        assertEquals(10.0f, world.explosions.get(0).power());
        assertEquals(65.0, world.explosions.get(0).y());
        tick(20);
        // Twenty ticks after the first strike there are 8 explosions recorded in all.
        assertEquals(8, world.explosions.size());
        assertTrue(steve.effects.containsKey(class_1294.field_5911));
    }

    @Test
    void witherUnleashedSummonsAChargingWither() {
        force("wither_unleashed");
        // The summoned entity must start with 220 invulnerable ticks and stand at y 68.
        assertEquals(220, all(class_1299.field_6119).get(0).invulnerableTicks);
        assertEquals(68, all(class_1299.field_6119).get(0).method_23318());
    }

    @Test
    void dragonVisitCentresTheFightOnAPlayer() {
        force("dragon_visit");
        assertEquals(new class_2338(0, 64, 0), all(class_1299.field_6116).get(0).fightOrigin);
    }

    @Test
    void wardenDeliveryBringsAWardenAndDarkness() {
        force("warden_delivery");
        assertEquals(1, all(class_1299.field_38095).size());
        assertEquals(200, alex.effects.get(class_1294.field_38092).duration());
    }

    @Test
    void netherSwapSendsPlayersToMatchingNetherCoordinates() {
        steve.method_5814(80.5, 64, -40.5);
        force("nether_swap");
        assertEquals(class_1937.field_25180, steve.method_51469().key);
        // The expected 10.5 and -4.5 fit dividing each coordinate by 8 and truncating toward zero
        // (80.5 gives 10, -40.5 gives -5), then adding 0.5 to centre on the block.
        assertEquals(10.5, steve.method_23317());
        assertEquals(-4.5, steve.method_23321());
        assertTrue(steve.method_51469().method_8320(steve.method_24515().method_10074()).method_26212(world, null));
    }

    @Test
    void deepDropSealsPlayersInAPocketAtMinusForty() {
        force("deep_drop");
        assertEquals(-40, steve.method_23318());
        // The block checked is two above the player's y of -40 and one off on x and z, so it lies
        // inside the pocket rather than at the player's feet.
        assertTrue(world.method_8320(new class_2338(1, -38, 1)).method_26215());
        assertEquals(class_1802.field_8810, steve.method_31548().method_5438(0).item);
    }

    @Test
    void lootSocialismPoolsAndDealsTheStacksEvenly() {
        // Steve gets six stacks in slots 0 to 5, of sizes 1 to 6; pooled and dealt over two
        // players, each must end with 3.
        for (int i = 0; i < 6; i++) steve.method_31548().method_5447(i, new class_1799(class_1802.field_8477, i + 1));
        force("loot_socialism");
        assertEquals(3, stacks(steve));
        assertEquals(3, stacks(alex));
        assertTrue(TestHost.out().contains("The People's Inventory: 6 stacks redistributed."));
    }

    @Test
    void thePurgeSendsSixEscalatingWaves() {
        force("the_purge");
        tick(1);
        // One tick after the force the first wave of 12 is already out.
        assertEquals(12, all(class_1299.field_6051).size());
        tick(2449);
        // After 2450 ticks in all, six waves growing by 2 each give 12 + 14 + 16 + 18 + 20 + 22 =
        // 102.
        assertEquals(12 + 14 + 16 + 18 + 20 + 22, all(class_1299.field_6051).size());
        assertTrue(TestHost.out().contains("The purge has ended."));
    }

    @Test
    void meteorShowerLaunchesTwelveMeteors() {
        force("meteor_shower");
        tick(500);
        assertEquals(12, all(class_1299.field_6066).size());
    }

    @Test
    void blockShuffleSwapsMaterialsButKeepsTheirCount() {
        // The total over y 52 to 76 is taken before the shuffle, so the test can tell that blocks
        // moved rather than vanished.
        int grass = count(class_2246.field_10219, 12, 52, 76);
        force("block_shuffle");
        assertEquals(grass, count(class_2246.field_10219, 12, 52, 76));
        // Fewer at y 63 while the 52 to 76 total is unchanged means some were moved to other
        // heights.
        assertTrue(count(class_2246.field_10219, 12, 63, 63) < grass);
        assertTrue(world.method_8320(new class_2338(0, 63, 0)).method_27852(class_2246.field_10219));
    }

    @Test
    void zombieApocalypseTurnsNewHostilesIntoZombies() {
        force("zombie_apocalypse");
        // The hostile is spawned after the event is active, so only a rule acting on new spawns
        // can replace it.
        spawn(class_1299.field_6137, 5, 5);
        assertTrue(all(class_1299.field_6137).isEmpty());
        class_1642 zombie = all(class_1299.field_6051).get(0);
        assertTrue(zombie.method_5752().contains("chaos_zombie_apocalypse"));
    }

    @Test
    void sizeRulesScaleMobsAndPlayers() {
        force("giant_mobs");
        assertEquals(2.0, attribute(spawn(class_1299.field_6046, 5, 5), class_5134.field_47760));
        force("ant_farm");
        assertEquals(0.4, attribute(steve, class_5134.field_47760), 1e-9);
        // ant_farm is undone before goliaths is forced so that only goliaths is in force when
        // alex's value is read.
        TestHost.run(server, "/chaos undo ant_farm");
        force("goliaths");
        assertEquals(2.0, attribute(alex, class_5134.field_47760));
    }

    @Test
    void scaleChaosGivesEachNewMobARandomSize() {
        force("scale_chaos");
        double scale = attribute(spawn(class_1299.field_6132, 5, 5), class_5134.field_47760);
        // Both ends of the 0.3 to 2.5 range are allowed.
        assertTrue(scale >= 0.3 && scale <= 2.5, "scale " + scale);
    }

    @Test
    void speedAndMolassesWorldAffectPlayersAndMobs() {
        force("speed_world");
        force("molasses_world");
        assertEquals(2, steve.effects.get(class_1294.field_5904).amplifier());
        // speed_world sets amplifier 2 on a player and molasses_world amplifier 1 on a freshly
        // spawned mob, with both events active together.
        assertEquals(1, spawn(class_1299.field_6132, 5, 5).effects.get(class_1294.field_5909).amplifier());
        TestHost.run(server, "/chaos undo speed_world");
        assertFalse(steve.effects.containsKey(class_1294.field_5904));
    }

    @Test
    void eternalNightStopsTheDaylightCycleAtMidnight() {
        // The world starts at time 0, so 100 ticks give exactly 100.
        tick(100);
        assertEquals(100L, world.timeOfDay);
        force("eternal_night");
        tick(100);
        // While the event runs the time is held at 18000 however many ticks pass.
        assertEquals(18000L, world.timeOfDay);
        TestHost.run(server, "/chaos undo eternal_night");
        tick(10);
        // After the undo the clock runs on from 18000, 10 ticks giving 18010, instead of jumping
        // back to where it was.
        assertEquals(18010L, world.timeOfDay);
    }
}
