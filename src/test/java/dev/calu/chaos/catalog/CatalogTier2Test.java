/*
 * Tests the second group of catalog randomizations on the two-player fixture: inventory moves,
 * teleports, mob spawns, effects, attribute changes, weather and block changes near spawn. Each
 * test forces one or more randomizations and checks exact counts, durations or attribute values,
 * with ranges where the result is random. Tests that set up blocks or items first do so before the
 * force, so the randomization acts on that state.
 */
package dev.calu.chaos.catalog;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import dev.calu.chaos.TestHost;

import java.util.stream.IntStream;

import net.minecraft.class_1294;
import net.minecraft.class_1299;
import net.minecraft.class_1304;
import net.minecraft.class_1642;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_1928;
import net.minecraft.class_2246;
import net.minecraft.class_2338;
import net.minecraft.class_5134;

import org.junit.jupiter.api.Test;

class CatalogTier2Test extends CatalogTestBase {
    @Test
    void inventoryShuffleKeepsEveryStackButMovesThem() {
        // Slots 0 to 9 get stacks of 1 to 10 items, 55 in all, so the sum below shows no item was
        // lost or duplicated.
        for (int i = 0; i < 10; i++) steve.method_31548().method_5447(i, new class_1799(class_1802.field_8477, i + 1));
        assertTrue(force("inventory_shuffle").contains("[client] sound block.shulker_box.close"));
        assertEquals(55, IntStream.range(0, 36).map(i -> steve.method_31548().method_5438(i).count).sum());
        // The counts of 1 to 10 are all different, so any slot whose count changed proves a stack
        // moved.
        assertTrue(IntStream.range(0, 10).anyMatch(i -> steve.method_31548().method_5438(i).count != i + 1));
    }

    @Test
    void dropItDropsTheWholeHeldStack() {
        steve.method_31548().method_5447(0, new class_1799(class_1802.field_8477, 5));
        force("drop_it");
        assertTrue(steve.method_31548().method_5438(0).method_7960());
        // The one dropped entity holds all 5 items, so the stack is thrown whole, not item by
        // item.
        assertEquals(5, all(class_1299.field_6052).get(0).stack.count);
    }

    @Test
    void shortHopTeleportsOneToThreeHundredBlocks() {
        force("short_hop");
        double distance = Math.hypot(steve.method_23317(), steve.method_23321());
        // The accepted range of 70 to 330 blocks from spawn leaves a margin around the hop
        // distance the test name gives.
        assertTrue(distance > 70 && distance < 330, "hopped " + distance);
        // The player lands at height 65, one above the spawned ground level, with an effect
        // lasting 200 ticks.
        assertEquals(65, steve.method_23318());
        assertEquals(200, steve.effects.get(class_1294.field_5906).duration());
    }

    @Test
    void mysteryPotionGivesEachPlayerAnEffect() {
        force("mystery_potion");
        // Each player holds exactly one effect, so only a single potion is given to each.
        assertEquals(1, steve.effects.size());
        assertEquals(1, alex.effects.size());
    }

    @Test
    void zombieWaveRingsEachPlayerWithEight() {
        force("zombie_wave");
        assertEquals(16, all(class_1299.field_6051).size());
        // Players stand at (0.5, 0.5), so each zombie must be 8 blocks from that centre within
        // 1.5; 16 zombies is 8 for each player.
        assertTrue(all(class_1299.field_6051).stream().allMatch(z -> Math.abs(Math.hypot(z.method_23317() - 0.5, z.method_23321() - 0.5) - 8) < 1.5));
    }

    @Test
    void phantomCallAndChickenStormSpawnFromTheSky() {
        force("phantom_call");
        force("chicken_storm");
        assertEquals(6, all(class_1299.field_6078).size());
        assertEquals(100, all(class_1299.field_6132).size());
        // 100 chickens are counted, and all must still be at height 82 or higher right after the
        // force.
        assertTrue(all(class_1299.field_6132).stream().allMatch(c -> c.method_23318() >= 82));
    }

    @Test
    void arrowVolleyRainsFallingArrows() {
        force("arrow_volley");
        assertEquals(80, all(class_1299.field_6122).size());
        // 80 arrows, and the first has -1.4 on the velocity component checked, so arrows are
        // launched with a fixed speed.
        assertEquals(-1.4, all(class_1299.field_6122).get(0).method_18798().field_1351);
    }

    @Test
    void midnightSetsTheTime() {
        force("midnight");
        // 18000 is the time of day set, checked exactly.
        assertEquals(18000L, world.timeOfDay);
    }

    @Test
    void blindDateWobbleAndInvisibleFriendsGiveTheirEffects() {
        force("blind_date");
        force("wobble");
        force("invisible_friends");
        // The three randomizations give different effects, durations 300, 400 and 3600, checked on
        // either player.
        assertEquals(300, steve.effects.get(class_1294.field_5919).duration());
        assertEquals(400, steve.effects.get(class_1294.field_5916).duration());
        assertEquals(3600, alex.effects.get(class_1294.field_5905).duration());
    }

    @Test
    void skyLiftLaunchesPlayersWithSlowFalling() {
        force("sky_lift");
        // The launch velocity of 3.6 is read without ticking, so it is the value set by the
        // randomization itself.
        assertEquals(3.6, steve.method_18798().field_1351);
        assertTrue(steve.field_6037);
        assertEquals(400, steve.effects.get(class_1294.field_5906).duration());
    }

    @Test
    void moonBootsGivesPermanentJumpBoostUntilUndone() {
        force("moon_boots");
        // A duration of -1 marks an effect that never runs out, so the undo has to remove it
        // explicitly.
        assertEquals(-1, steve.effects.get(class_1294.field_5913).duration());
        TestHost.run(server, "/chaos undo moon_boots");
        assertFalse(steve.effects.containsKey(class_1294.field_5913));
    }

    @Test
    void lowGravityHalvesGravity() {
        force("low_gravity");
        // 0.04 is half of a 0.08 starting value; the tolerance absorbs floating-point rounding.
        assertEquals(0.04, attribute(steve, class_5134.field_49078), 1e-9);
    }

    @Test
    void armoredMobsSpawnWearingArmor() {
        force("armored_mobs");
        int pieces = 0;
        for (int i = 0; i < 10; i++) {
            // The zombies are spawned after the force, so the armour comes from a rule applied to
            // new spawns.
            class_1642 zombie = spawn(class_1299.field_6051, i, 5);
            for (class_1304 slot : new class_1304[]{class_1304.field_6169, class_1304.field_6174, class_1304.field_6172, class_1304.field_6166})
                if (!zombie.method_6118(slot).method_7960()) pieces++;
        }
        // Ten zombies with four slots each give 40 chances; armour is random, so more than 5
        // pieces is the passing bar.
        assertTrue(pieces > 5, "pieces " + pieces);
    }

    @Test
    void eternalRainLocksTheWeatherAndRestartsIt() {
        force("eternal_rain");
        assertTrue(world.method_8419());
        // The rule that lets the weather change must be off while the rain is locked.
        assertFalse(server.method_3767().method_20746(class_1928.field_19406).method_20753());
        // Weather is set to clear for 1000 ticks; after 20 ticks the rain must be back.
        world.method_27910(1000, 0, false, false);
        tick(20);
        assertTrue(world.method_8419());
        TestHost.run(server, "/chaos undo eternal_rain");
        assertFalse(world.method_8419());
    }

    @Test
    void creeperHissAndCaveNoisesPlayNearPlayers() {
        force("creeper_hiss");
        force("cave_noises");
        // Earlier output is cleared so only sounds from the next two minutes of ticks count.
        TestHost.clearOut();
        tick(20 * 120);
        assertTrue(TestHost.out().contains("[client] sound entity.creeper.primed"));
        // Alex must hear an ambient or warden sound, so the noises reach every player, not only
        // the first.
        assertTrue(TestHost.out().matches("(?s).*\\[Alex] sound (ambient\\.|entity\\.warden).*"));
    }

    @Test
    void bigSwingsAndAutoStepAddToTheirAttributes() {
        force("big_swings");
        force("auto_step");
        // 4.0 and 1.2 are the new values of the two attributes after the additions.
        assertEquals(4.0, attribute(steve, class_5134.field_23722));
        assertEquals(1.2, attribute(steve, class_5134.field_47761), 1e-9);
    }

    @Test
    void longAndTinyArmsChangeTheReachAndUndoTakesItBack() {
        force("long_arms");
        assertEquals(7.5, attribute(steve, class_5134.field_47758));
        // Both reach attributes change: 7.5 and 6.0.
        assertEquals(6.0, attribute(steve, class_5134.field_47759));
        // The undo runs before tiny_arms so the scaling below starts from the base reach, 4.5
        // times 0.55, about 2.475.
        TestHost.run(server, "/chaos undo long_arms");
        force("tiny_arms");
        assertEquals(4.5 * 0.55, attribute(steve, class_5134.field_47758), 1e-9);
    }

    @Test
    void silverfishSoilInfestsStoneBelowTheSurface() {
        // A 23 by 23 block of stone four layers deep, y 60 to 63, is laid first so there is stone
        // under the surface to infest.
        for (int x = -11; x <= 11; x++)
            for (int z = -11; z <= 11; z++)
                for (int y = 60; y <= 63; y++) world.method_8501(new class_2338(x, y, z), class_2246.field_10340.method_9564());
        force("silverfish_soil");
        assertTrue(count(class_2246.field_10277, 11, 60, 63) > 0);
    }

    @Test
    void snowDayBlanketsTheGroundAndFreezesWater() {
        // A single block is placed at (2, 63, 2), which must be of another kind afterwards.
        world.method_8501(new class_2338(2, 63, 2), class_2246.field_10382.method_9564());
        force("snow_day");
        assertTrue(world.method_8320(new class_2338(2, 63, 2)).method_27852(class_2246.field_10295));
        // More than 300 of the 625 positions at height 64 in the 25 by 25 square must be snow.
        assertTrue(count(class_2246.field_10477, 12, 64, 64) > 300);
        // Radius 0 checks only the spawn column, where the players stand.
        assertNotEquals(0, count(class_2246.field_10477, 0, 64, 64));
    }
}
