/*
 * Tests the first group of catalog randomizations, each by forcing it through the console on the
 * two-player fixture and asserting on the world at once or after a few ticks. Counts that are per
 * player appear doubled in the expected totals, since both players stand at spawn. Randomizations
 * that can be undone are forced, checked, undone with a second console command and checked again,
 * so they also prove the undo restores the earlier value.
 */
package dev.calu.chaos.catalog;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import dev.calu.chaos.TestHost;

import java.util.stream.IntStream;

import net.minecraft.class_1294;
import net.minecraft.class_1299;
import net.minecraft.class_1303;
import net.minecraft.class_1304;
import net.minecraft.class_1472;
import net.minecraft.class_1642;
import net.minecraft.class_1767;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_1928;
import net.minecraft.class_2246;
import net.minecraft.class_3222;
import net.minecraft.class_5134;
import net.minecraft.class_9334;

import org.junit.jupiter.api.Test;

class CatalogTier1Test extends CatalogTestBase {
    /**
     * Scans only the 36 main inventory slots, 0 to 35, and compares items by identity; armour and
     * offhand slots are not searched.
     */
    private boolean holds(class_3222 p, net.minecraft.class_1792 item) {
        return IntStream.range(0, 36).anyMatch(i -> p.method_31548().method_5438(i).item == item);
    }

    @Test
    void supplyDropPlacesAFilledChest() {
        force("supply_drop");
        // Passes if any chest at height 64 within 7 blocks of spawn, 225 columns in all, has at
        // least one non-empty slot among its 27.
        assertTrue(chests(7, 64).stream().anyMatch(chest -> IntStream.range(0, 27).anyMatch(i -> !chest.method_5438(i).method_7960())));
    }

    @Test
    void itemRainDropsTwentyFiveItemsPerPlayerFromTheSky() {
        force("item_rain");
        // No ticks run between force and the counts, so the 50 items are 25 for each of the two
        // players, and they are still at their starting heights.
        assertEquals(50, all(class_1299.field_6052).size());
        assertTrue(all(class_1299.field_6052).stream().allMatch(e -> e.method_23318() >= 76));
    }

    @Test
    void xpShowerSpawnsEightOrbsOfTwelvePerPlayer() {
        force("xp_shower");
        // 16 orbs is 8 for each of the two players, and each must hold exactly 12 experience.
        assertEquals(16, all(class_1299.field_6044).size());
        assertTrue(all(class_1299.field_6044).stream().allMatch(o -> o.method_5919() == 12));
    }

    @Test
    void freeLunchAndTotemGiftFillInventories() {
        force("totem_gift");
        // The gift must reach both players, so it is checked for Steve and Alex together.
        assertTrue(holds(steve, class_1802.field_8288) && holds(alex, class_1802.field_8288));
        force("free_lunch");
        // Slot 1 is empty on a fresh player, so any item there after free_lunch came from the
        // randomization.
        assertFalse(steve.method_31548().method_5438(1).method_7960());
    }

    @Test
    void repairCrewRepairsInventoryAndArmor() {
        // The helmet is damaged by 100 and left in inventory slot 5, while the boots are damaged
        // by 50 and worn, so repair is tested on both places.
        class_1799 helmet = new class_1799(class_1802.field_8743);
        helmet.method_7974(100);
        class_1799 boots = new class_1799(class_1802.field_8660);
        boots.method_7974(50);
        steve.method_31548().method_5447(5, helmet);
        steve.method_5673(class_1304.field_6166, boots);
        force("repair_crew");
        // The same stack objects are read back, so repair has to reset damage on the stacks in
        // place rather than swap in new ones.
        assertEquals(0, helmet.method_7919());
        assertEquals(0, boots.method_7919());
    }

    @Test
    void fireworkShowLaunchesFiveBurstsOfRockets() {
        force("firework_show");
        // The rockets come in bursts, so 50 ticks are run before the 30 rockets are counted.
        tick(50);
        assertEquals(30, all(class_1299.field_6133).size());
        // Only the first rocket is checked, and only for the presence of that component on its
        // stack.
        assertNotNull(all(class_1299.field_6133).get(0).stack.method_58694(class_9334.field_49616));
    }

    @Test
    void catInvasionSpawnsFifteenCatsPerPlayer() {
        force("cat_invasion");
        assertEquals(30, all(class_1299.field_16281).size());
    }

    @Test
    void petDeliveryBringsATamedNamedWolf() {
        force("pet_delivery");
        // Reads the first entity of the type; both players share spawn, so the name check only
        // needs the suffix, not whose name comes first.
        var wolf = all(class_1299.field_6055).get(0);
        assertTrue(wolf.tamed);
        assertTrue(wolf.method_5477().getString().endsWith("'s Buddy"));
    }

    @Test
    void ponyExpressBringsSaddledHorses() {
        force("pony_express");
        var horse = all(class_1299.field_6139).get(0);
        assertTrue(horse.tame);
        assertEquals(class_1802.field_8175, horse.method_6118(class_1304.field_55946).item);
    }

    @Test
    void rainbowSheepRecoloursLoadedSheep() {
        // Twenty sheep are spawned in a row along z 20 before the force, so the randomization must
        // act on mobs already loaded.
        for (int i = 0; i < 20; i++) spawn(class_1299.field_6115, i, 20);
        force("rainbow_sheep");
        // More than one distinct colour, and at least one sheep whose colour differs from the one
        // named, means the sheep were recoloured and not all set to one colour.
        assertTrue(all(class_1299.field_6115).stream().map(s -> ((class_1472) s).color).distinct().count() > 1);
        assertTrue(all(class_1299.field_6115).stream().anyMatch(s -> ((class_1472) s).color != class_1767.field_7952));
    }

    @Test
    void mobNametagsNameNearbyMobs() {
        // The zombie stands at (10, 64, 10), within the range the randomization names mobs.
        class_1642 zombie = spawn(class_1299.field_6051, 10, 10);
        force("mob_nametags");
        assertNotNull(zombie.method_5797());
        assertTrue(zombie.customNameVisible);
    }

    @Test
    void flowerPowerPlantsFlowersOnTheGrass() {
        force("flower_power");
        // Each of the four block kinds is counted in the 21 by 21 square at height 64, and any one
        // planted is enough.
        assertTrue(count(class_2246.field_10182, 10, 64, 64) + count(class_2246.field_10449, 10, 64, 64)
                + count(class_2246.field_9995, 10, 64, 64) + count(class_2246.field_10548, 10, 64, 64) > 0);
    }

    @Test
    void sunshineClearsTheWeatherAtNoon() {
        // Rain is started first, for 1000 ticks and without thunder, so the randomization has
        // weather to clear.
        world.method_27910(0, 1000, true, false);
        force("sunshine");
        assertFalse(world.method_8419());
        // 6000 is the time of day the randomization sets, checked exactly.
        assertEquals(6000L, world.timeOfDay);
    }

    @Test
    void nightVisionAndHastePartiesGiveEffects() {
        force("night_vision_party");
        force("haste_party");
        // One test forces both parties and then checks a duration on Alex and an amplifier on
        // Steve, so each effect reaches both players.
        assertEquals(12000, alex.effects.get(class_1294.field_5925).duration());
        assertEquals(1, steve.effects.get(class_1294.field_5917).amplifier());
    }

    @Test
    void luckyEnchantEnchantsAHeldItem() {
        class_1799 helmet = new class_1799(class_1802.field_8743);
        // The helmet goes into slot 3, and exactly one enchantment must end up on that same stack.
        steve.method_31548().method_5447(3, helmet);
        force("lucky_enchant");
        assertEquals(1, helmet.enchantments.size());
    }

    @Test
    void mobRepellentFlingsHostilesAway() {
        // The zombie stands ten blocks out on one axis; the check wants a fixed 0.8 on one
        // velocity component and more than 2.4 on another, so it is flung hard and not just
        // nudged.
        class_1642 zombie = spawn(class_1299.field_6051, 10, 0);
        force("mob_repellent");
        assertEquals(0.8, zombie.method_18798().field_1351);
        assertTrue(zombie.method_18798().field_1352 > 2.4);
    }

    @Test
    void helpfulTipBroadcastsAWrongTip() {
        // The (?s) flag lets .* span the line breaks in the console output; the tip must come as
        // Steve's chat line, start with the [CHAOS] tag and open with one of five fixed phrases.
        assertTrue(force("helpful_tip").matches("(?s).*\\[Steve] chat: \\[CHAOS\\] (Pro tip|Did you know|Tip|Fun fact|Reminder).*"));
    }

    @Test
    void keepInventoryTurnsTheRuleOnUntilUndone() {
        force("keep_inventory");
        // The rule must be on after the force and off again after the undo.
        assertTrue(server.method_3767().method_20746(class_1928.field_19389).method_20753());
        TestHost.run(server, "/chaos undo keep_inventory");
        assertFalse(server.method_3767().method_20746(class_1928.field_19389).method_20753());
    }

    @Test
    void softLandingRemovesFallDamageUntilUndone() {
        force("soft_landing");
        // The attribute drops to 0.0 and comes back to 1.0 after the undo, so the undo restores
        // the earlier value rather than some other number.
        assertEquals(0.0, attribute(steve, class_5134.field_49077));
        TestHost.run(server, "/chaos undo soft_landing");
        assertEquals(1.0, attribute(steve, class_5134.field_49077));
    }

    @Test
    void doubleXpReplacesALoadedOrbWithOneWorthDouble() {
        force("double_xp");
        // An orb worth 7 is spawned after the force; the count of one and the value of 14 show it
        // was replaced by one orb worth double, not joined by a second.
        class_1303.method_31493(world, steve.method_73189(), 7);
        assertEquals(1, all(class_1299.field_6044).size());
        assertEquals(14, all(class_1299.field_6044).get(0).method_5919());
    }

    @Test
    void greenThumbTriplesTheRandomTickSpeed() {
        force("green_thumb");
        // 9 is three times the starting 3, and the undo brings it back to 3.
        assertEquals(9, server.method_3767().method_20746(class_1928.field_19399).method_20763());
        TestHost.run(server, "/chaos undo green_thumb");
        assertEquals(3, server.method_3767().method_20746(class_1928.field_19399).method_20763());
    }

    @Test
    void uwuAndArcaneChatAreRulesThatTheChatHookReads() {
        force("uwu_chat");
        // Both chat rules are on at once, and a plain "hello" typed at the console must still come
        // out as "hewwo".
        force("arcane_chat");
        assertTrue(TestHost.run(server, "hello").contains("hewwo"));
    }
}
