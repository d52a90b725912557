/*
 * Tests the fourth group of catalog randomizations: falling entities, large mob spawns,
 * explosions, terrain corruption, health limits and rules that act each tick. Counts of spawned
 * mobs are totals over both players at spawn, and timed effects are driven by tick before
 * checking. Several tests pair two or three randomizations to show they combine, such as the
 * burning rules stacking.
 */
package dev.calu.chaos.catalog;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import dev.calu.chaos.TestHost;

import java.util.function.Predicate;

import net.minecraft.class_1294;
import net.minecraft.class_1299;
import net.minecraft.class_1304;
import net.minecraft.class_1642;
import net.minecraft.class_1646;
import net.minecraft.class_1802;
import net.minecraft.class_2246;
import net.minecraft.class_2338;
import net.minecraft.class_2680;
import net.minecraft.class_5134;

import org.junit.jupiter.api.Test;

class CatalogTier4Test extends CatalogTestBase {
    @Test
    void tntRainDropsPrimedTntWithStaggeredFuses() {
        force("tnt_rain");
        assertEquals(16, all(class_1299.field_6063).size());
        // 16 primed entities, each with a fuse from 70 to 119 ticks so the blasts are staggered,
        // and each at height 84 or more.
        assertTrue(all(class_1299.field_6063).stream().allMatch(t -> t.fuse >= 70 && t.fuse < 120 && t.method_23318() >= 84));
    }

    @Test
    void anvilStormDropsHurtingAnvils() {
        force("anvil_storm");
        assertTrue(all(class_1299.field_6089).size() > 10);
        // Every falling block must be of one kind and hurt up to 40.
        assertTrue(all(class_1299.field_6089).stream().allMatch(a -> a.state.method_27852(class_2246.field_10535) && a.fallHurtMax == 40));
    }

    @Test
    void lightningSmitesEveryPlayer() {
        force("lightning_smite");
        // Two bolts means one for each of the two players.
        assertEquals(2, all(class_1299.field_6112).size());
    }

    @Test
    void skyFallsLaunchesTheTopLayer() {
        force("sky_falls");
        assertTrue(all(class_1299.field_6089).size() > 100);
        assertTrue(all(class_1299.field_6089).get(0).method_18798().field_1351 >= 0.35);
        // Fewer than 200 of the 361 top blocks within radius 9 remain, and the first falling block
        // moves upward at 0.35 or more.
        assertTrue(count(class_2246.field_10219, 9, 63, 63) < 200);
    }

    @Test
    void creeperRainFallsSlowly() {
        force("creeper_rain");
        assertEquals(12, all(class_1299.field_6046).size());
        // Only the first creeper is checked for its slowing effect.
        assertTrue(all(class_1299.field_6046).get(0).effects.containsKey(class_1294.field_5906));
    }

    @Test
    void mobArmyRavagerStampedeAndVexCircusSpawnTheirMobs() {
        force("mob_army");
        assertEquals(12, all(class_1299.field_6051).size());
        assertEquals(2, all(class_1299.field_6145).size());
        force("ravager_stampede");
        // The stampede adds 6 of a type not spawned before in this test.
        assertEquals(6, all(class_1299.field_6134).size());
        force("vex_circus");
        assertEquals(2, all(class_1299.field_6090).size());
        assertEquals(12, all(class_1299.field_6059).size());
    }

    @Test
    void wardenHeartbeatSpreadsSculkInTheDark() {
        force("warden_heartbeat");
        // The first check is at height 63, the ground layer itself.
        assertTrue(count(class_2246.field_37568, 9, 63, 63) > 0);
        // The sensors and the shrieker stand on the ground, not a block above it.
        Predicate<class_2680> growth = s -> s.method_27852(class_2246.field_28108) || s.method_27852(class_2246.field_37571);
        assertTrue(count(growth, 9, 64, 64) > 0);
        // Nothing of the growth may stand at heights 65 or 66.
        assertEquals(0, count(growth, 9, 65, 66));
        assertEquals(600, steve.effects.get(class_1294.field_38092).duration());
        // 100 ticks later a warden sound must have reached the client.
        tick(100);
        assertTrue(TestHost.out().contains("[client] sound entity.warden.nearby_closest"));
    }

    @Test
    void bloodMoonBringsMidnightAndABuffedHorde() {
        force("blood_moon");
        assertEquals(18000L, world.timeOfDay);
        assertTrue(world.thundering);
        // 12 zombies, each counted after the time and thunder are set; the first wears a helmet
        // and holds an effect.
        assertEquals(12, all(class_1299.field_6051).size());
        class_1642 zombie = all(class_1299.field_6051).get(0);
        assertEquals(class_1802.field_8743, zombie.method_6118(class_1304.field_6169).item);
        assertTrue(zombie.effects.containsKey(class_1294.field_5910));
    }

    @Test
    void oneHpDropsEveryoneToHalfAHeart() {
        force("one_hp");
        // Health is set to exactly 1 on both players.
        assertEquals(1f, steve.method_6032());
        assertEquals(1f, alex.method_6032());
    }

    @Test
    void meteorLaunchesAFireballAtTheGround() {
        force("meteor");
        var fireball = all(class_1299.field_6066).get(0);
        assertEquals(4, fireball.power);
        // The length of the velocity is 1.6, with a tolerance of one millionth.
        assertEquals(1.6, fireball.method_18798().method_1033(), 1e-6);
        assertTrue(fireball.method_23318() > 100);
    }

    @Test
    void earthquakeRipsAFissureOfExplosions() {
        force("earthquake");
        tick(60);
        // 36 explosions run within 60 ticks along the fissure.
        assertEquals(36, world.explosions.size());
    }

    @Test
    void netherLeakCorruptsAPatch() {
        force("nether_leak");
        // More than 50 of the 1225 positions at height 63 within radius 17 must change, and 4 mobs
        // are spawned.
        assertTrue(count(class_2246.field_10515, 17, 63, 63) > 50);
        assertEquals(4, all(class_1299.field_6050).size());
    }

    @Test
    void professionShuffleReplacesVillagersWithFreshOnes() {
        class_1646 villager = spawn(class_1299.field_6077, 10, 10);
        force("profession_shuffle");
        assertTrue(villager.removed);
        assertEquals(1, all(class_1299.field_6077).size());
        // The villager left is a new object, not the old one with its profession changed.
        assertNotEquals(villager, all(class_1299.field_6077).get(0));
    }

    @Test
    void hostileSpawnRulesChangeNewHostiles() {
        force("baby_apocalypse");
        force("invisible_hostiles");
        force("silent_mobs");
        // The zombie is spawned after all three rules, so each one is applied to new hostiles.
        class_1642 zombie = spawn(class_1299.field_6051, 5, 5);
        assertTrue(zombie.baby);
        assertTrue(zombie.silent);
        assertTrue(zombie.effects.containsKey(class_1294.field_5905));
        // A non-hostile mob spawned at once must stay audible.
        assertFalse(spawn(class_1299.field_6132, 6, 6).silent);
    }

    @Test
    void doubleSpawnsDoublesFreshHostilesOnce() {
        force("double_spawns");
        spawn(class_1299.field_6137, 5, 5);
        // One spawn gives two mobs; the copy is not doubled again.
        assertEquals(2, all(class_1299.field_6137).size());
    }

    @Test
    void halfHeartsLowersMaxHealthAndClampsHealth() {
        force("half_hearts");
        assertEquals(12f, steve.method_6063());
        // Health is clamped down to the new maximum of 12.
        assertEquals(12f, steve.method_6032());
    }

    @Test
    void hungerStrikeDrainsFoodOnceSaturationIsGone() {
        // Saturation is zeroed so exhaustion costs food directly.
        steve.method_7344().saturation = 0;
        force("hunger_strike");
        // 0.12 exhaustion a second passes 4 after 34 seconds, which costs a point of food.
        tick(20 * 33);
        assertEquals(20, steve.method_7344().foodLevel);
        tick(20 * 2);
        // By 35 seconds the exhaustion has passed 4, so one point of food is gone.
        assertEquals(19, steve.method_7344().foodLevel);
    }

    @Test
    void floorIsLavaIgnitesPlayersWhoStandStill() {
        force("floor_is_lava");
        tick(40);
        // No fire after 40 ticks, so standing still must last longer before the player is lit.
        assertEquals(0, steve.fireTicks);
        tick(40);
        // Lit for 4 seconds on the last whole second, one tick ago.
        assertEquals(79, steve.fireTicks);
    }

    @Test
    void flammablePlayersBurnThreeTimesAsLong() {
        force("flammable");
        force("floor_is_lava");
        tick(80);
        // With flammable the 80 ticks of fire triple to 240, and one tick has burned, leaving 239.
        assertEquals(239, steve.fireTicks);
    }

    @Test
    void weakToolsFlammableAndGravitySurgeScaleTheirAttributes() {
        force("weak_tools");
        force("flammable");
        force("gravity_surge");
        assertEquals(0.5, attribute(steve, class_5134.field_49076));
        assertEquals(3.0, attribute(steve, class_5134.field_51579));
        // 0.5, 3.0 and 0.12 are the three attribute values after the scaling.
        assertEquals(0.12, attribute(steve, class_5134.field_49078), 1e-9);
    }

    @Test
    void poisonRainPoisonsPlayersUnderTheOpenSky() {
        force("poison_rain");
        // A block at (0, 70, 0) covers Steve at spawn, while Alex moves to open sky, so only Alex
        // must be poisoned after 20 ticks.
        world.method_8501(new class_2338(0, 70, 0), class_2246.field_10340.method_9564());
        alex.method_5814(20.5, 64, 20.5);
        tick(20);
        assertTrue(alex.effects.containsKey(class_1294.field_5899));
        assertFalse(steve.effects.containsKey(class_1294.field_5899));
    }
}
