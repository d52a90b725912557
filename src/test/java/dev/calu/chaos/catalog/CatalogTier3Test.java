/*
 * Tests the third group of catalog randomizations: player swaps, long teleports, traps built from
 * blocks, hostile spawns, item changes and rules read by hooks. Several tests move Alex away from
 * spawn first, so a swap or trap can be traced by position. Timed randomizations are driven by
 * tick until their event fires, and the console output is then searched for the messages they
 * broadcast.
 */
package dev.calu.chaos.catalog;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import dev.calu.chaos.TestHost;
import dev.calu.chaos.mixin.CreeperEntityAccessor;

import java.util.stream.IntStream;

import net.minecraft.class_1294;
import net.minecraft.class_1299;
import net.minecraft.class_1304;
import net.minecraft.class_1548;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_1928;
import net.minecraft.class_2246;
import net.minecraft.class_2338;
import net.minecraft.class_243;
import net.minecraft.class_3222;
import net.minecraft.class_5134;

import org.junit.jupiter.api.Test;

class CatalogTier3Test extends CatalogTestBase {
    /**
     * Alex goes to (50.5, 64, 50.5), far enough from Steve at spawn that a swap shows up plainly
     * in the x coordinates.
     */
    private void moveAlex() { alex.method_5814(50.5, 64, 50.5); }

    @Test
    void positionSwapTradesThePlayersPlaces() {
        moveAlex();
        force("position_swap");
        assertEquals(50.5, steve.method_23317());
        // Alex ends at 0.5, Steve's old x, so both moved, not just one.
        assertEquals(0.5, alex.method_23317());
    }

    @Test
    void musicalChairsWarnsThenSwapsWithinTheFirstCycle() {
        moveAlex();
        force("musical_chairs");
        // 151 seconds of ticks are enough for the first cycle, its warning and its swap.
        tick(20 * 151);
        assertTrue(TestHost.out().contains("Musical chairs! Positions swap in 10 seconds!"));
        assertTrue(TestHost.out().contains("[CHAOS] Swapped!"));
        assertEquals(50.5, steve.method_23317());
    }

    @Test
    void inventorySwapHandsEachPlayerTheOthersItems() {
        steve.method_31548().method_5447(0, new class_1799(class_1802.field_8477, 4));
        // Steve's item is in slot 0 and Alex's helmet is worn, so the swap must move inventories
        // and armour both.
        alex.method_5673(class_1304.field_6169, new class_1799(class_1802.field_8743));
        assertTrue(force("inventory_swap").contains("[Alex] sound block.shulker_box.open"));
        assertEquals(class_1802.field_8477, alex.method_31548().method_5438(0).item);
        assertEquals(class_1802.field_8743, steve.method_6118(class_1304.field_6169).item);
        // Steve's slot 0 is now empty, so items were exchanged rather than copied.
        assertTrue(steve.method_31548().method_5438(0).method_7960());
    }

    @Test
    void longHaulSendsPlayersThousandsOfBlocksAway() {
        force("long_haul");
        double distance = Math.hypot(steve.method_23317(), steve.method_23321());
        // 1950 to 5050 blocks leaves a margin around the thousands the test name gives.
        assertTrue(distance > 1950 && distance < 5050, "hauled " + distance);
    }

    @Test
    void burialEntombsPlayersTenBelowInAPocket() {
        force("burial");
        // Height 54 is ten blocks below the spawn height of 64.
        assertEquals(54, steve.method_23318());
        assertTrue(world.method_8320(new class_2338(0, 55, 0)).method_26215());
        // The block below the feet must be solid, and the block above, at 55, air, so the player
        // is held in a pocket.
        assertTrue(world.method_8320(new class_2338(0, 53, 0)).method_26212(world, null));
        assertEquals(100, steve.effects.get(class_1294.field_38092).duration());
    }

    @Test
    void obsidianJailBuildsAShellAroundOnePlayer() {
        force("obsidian_jail");
        // The shell holds 42 blocks: a 3 by 3 floor, a 3 by 3 roof and the ring of 8 around the
        // player on each of three layers between them.
        assertEquals(9 + 9 + 8 * 3, count(class_2246.field_10540, 1, 63, 67));
        // The space at the player's feet stays empty inside the shell.
        assertTrue(world.method_8320(new class_2338(0, 64, 0)).method_26215());
        assertTrue(TestHost.out().contains("has been JAILED"));
    }

    @Test
    void skeletonSquadAndWarbandAssaultRingThePlayers() {
        force("skeleton_squad");
        force("warband_assault");
        // Totals come from both randomizations over both players: 12, 2, 4 and 6 of four entity
        // types.
        assertEquals(12, all(class_1299.field_6137).size());
        assertEquals(2, all(class_1299.field_6134).size());
        assertEquals(4, all(class_1299.field_6117).size());
        assertEquals(6, all(class_1299.field_6105).size());
    }

    @Test
    void everythingCreepersTurnsHostilesIntoCreepers() {
        spawn(class_1299.field_6051, 10, 10);
        // The second mob is not hostile and must survive the randomization unchanged.
        spawn(class_1299.field_6132, 5, 5);
        force("everything_creepers");
        assertTrue(all(class_1299.field_6051).isEmpty());
        assertEquals(1, all(class_1299.field_6046).size());
        assertEquals(1, all(class_1299.field_6132).size());
    }

    @Test
    void enchantRouletteEnchantsMostItems() {
        for (int i = 0; i < 20; i++) steve.method_31548().method_5447(i, new class_1799(class_1802.field_8477));
        force("enchant_roulette");
        long enchanted = IntStream.range(0, 20).filter(i -> !steve.method_31548().method_5438(i).enchantments.isEmpty()).count();
        // Twenty stacks are checked; more than 4 and fewer than 20 enchanted shows the random
        // choice enchants most but not all.
        assertTrue(enchanted > 4 && enchanted < 20, "enchanted " + enchanted);
    }

    @Test
    void rustTakesFortyPercentOfDurabilityButNeverBreaks() {
        class_1799 helmet = new class_1799(class_1802.field_8743);
        class_1799 worn = new class_1799(class_1802.field_8660);
        // The second item starts with 190 damage, near breaking.
        worn.method_7974(190);
        // Held in the selected slot, so it is both a main slot and the main hand: it rusts once.
        steve.method_31548().method_5447(steve.method_31548().selectedSlot, helmet);
        steve.method_5673(class_1304.field_6166, worn);
        force("rust");
        assertEquals(66, helmet.method_7919());
        // The worn item gains only 4 damage, not forty percent, so the rust stops short of
        // breaking it.
        assertEquals(194, worn.method_7919());
    }

    @Test
    void xpTaxHalvesLevels() {
        // 7 halves to 3, since the halving rounds down.
        steve.field_7520 = 7;
        force("xp_tax");
        assertEquals(3, steve.field_7520);
    }

    @Test
    void pumpkinVisionPutsACursedPumpkinOnAndHandsTheHelmetBack() {
        steve.method_5673(class_1304.field_6169, new class_1799(class_1802.field_8743));
        force("pumpkin_vision");
        class_1799 head = steve.method_6118(class_1304.field_6169);
        assertEquals(class_1802.field_17519, head.item);
        assertEquals(1, head.enchantments.size());
        // The old helmet goes back into slot 0 of the inventory.
        assertEquals(class_1802.field_8743, steve.method_31548().method_5438(0).item);
    }

    @Test
    void hotPotatoExplodesOnItsHolderAfterThirtySeconds() {
        force("hot_potato");
        // The potato goes to one player only; whoever has a non-empty slot 0 holds it.
        class_3222 holder = steve.method_31548().method_5438(0).method_7960() ? alex : steve;
        assertEquals(class_1802.field_8137, holder.method_31548().method_5438(0).item);
        // 600 ticks are thirty seconds, after which the potato is gone and an explosion of power 3
        // is recorded.
        tick(600);
        assertTrue(holder.method_31548().method_5438(0).method_7960());
        assertEquals(3f, world.explosions.get(0).power());
        assertTrue(TestHost.out().contains("held the potato too long."));
    }

    @Test
    void goldRushTurnsStoneBelowIntoOre() {
        force("gold_rush");
        int ores = 0;
        for (var ore : new net.minecraft.class_2248[]{class_2246.field_10212, class_2246.field_10571, class_2246.field_10080,
                class_2246.field_10442, class_2246.field_10013}) ores += count(ore, 20, 20, 62);
        assertTrue(ores > 0);
    }

    @Test
    void sinkholeOpensSixDeepUnderThePlayers() {
        force("sinkhole");
        // 29 of the 49 columns within radius 3 are opened through all six layers from y 58 to 63,
        // which gives 174.
        assertEquals(29 * 6, count(class_2246.field_10124, 3, 58, 63));
    }

    @Test
    void lavaPocketsCobwebCityAndIceRinkChangeTheSurface() {
        force("lava_pockets");
        force("cobweb_city");
        force("ice_rink");
        // The first kind must appear at height 63 and never at 64, so the pockets sit inside the
        // ground.
        assertTrue(count(class_2246.field_10164, 17, 63, 63) >= 4);
        assertEquals(0, count(class_2246.field_10164, 17, 64, 64));
        assertTrue(count(class_2246.field_10343, 13, 64, 65) > 10);
        // More than 150 of the 289 positions at height 63 within radius 8 must be the ice kind.
        assertTrue(count(class_2246.field_10225, 8, 63, 63) > 150);
    }

    @Test
    void coreRuleTogglesSetTheGameRules() {
        force("no_regen");
        force("pvp_on");
        // One rule is turned off and the other on; the undo then restores only the one undone.
        assertFalse(server.method_3767().method_20746(class_1928.field_19395).method_20753());
        assertTrue(server.method_3767().method_20746(class_1928.field_62434).method_20753());
        TestHost.run(server, "/chaos undo no_regen");
        assertTrue(server.method_3767().method_20746(class_1928.field_19395).method_20753());
    }

    @Test
    void brittleBonesAndGlassCannonDoubleTheirAttributes() {
        force("brittle_bones");
        force("glass_cannon");
        // Both double a starting value of 1.0, shown on either player.
        assertEquals(2.0, attribute(steve, class_5134.field_49077));
        assertEquals(2.0, attribute(alex, class_5134.field_23721));
    }

    @Test
    void chargedWorldChargesNewCreepers() {
        force("charged_world");
        class_1548 creeper = spawn(class_1299.field_6046, 5, 5);
        // The creeper is spawned after the force; its charged flag is read through the mixin
        // accessor, which exposes the tracked key.
        assertEquals(Boolean.TRUE, creeper.method_5841().method_12789(CreeperEntityAccessor.chaos$chargedTracker()));
    }

    @Test
    void explosiveArrowsDetonateLandedArrows() {
        force("explosive_arrows");
        var arrow = spawn(class_1299.field_6122, 3, 3);
        // The arrow is set still so it counts as landed; 40 ticks later it is gone and one
        // explosion of power 1.8 is recorded.
        arrow.method_18799(new class_243(0, 0, 0));
        tick(40);
        assertTrue(arrow.removed);
        assertEquals(1.8f, world.explosions.get(0).power());
    }

    @Test
    void encumberedSlowsPlayersWithFullInventoriesUntilLightenedOrUndone() {
        // 30 filled slots make Steve heavy, while Alex's empty inventory must stay unaffected.
        for (int i = 0; i < 30; i++) steve.method_31548().method_5447(i, new class_1799(class_1802.field_8477));
        force("encumbered");
        tick(20);
        assertEquals(1, steve.effects.get(class_1294.field_5909).amplifier());
        assertFalse(alex.effects.containsKey(class_1294.field_5909));
        // Emptying slots 10 to 29 leaves 10 items; the effect must clear within the 30 ticks that
        // follow.
        for (int i = 10; i < 30; i++) steve.method_31548().method_5447(i, class_1799.field_8037);
        tick(30);
        assertFalse(steve.effects.containsKey(class_1294.field_5909));
        // Refilling brings the effect back, so the check keeps running and is not a one-off.
        for (int i = 10; i < 30; i++) steve.method_31548().method_5447(i, new class_1799(class_1802.field_8477));
        tick(20);
        assertTrue(steve.effects.containsKey(class_1294.field_5909));
        TestHost.run(server, "/chaos undo encumbered");
        tick(30);
        assertFalse(steve.effects.containsKey(class_1294.field_5909));
    }

    @Test
    void hookRulesAreActiveForTheirHooks() {
        // These randomizations set only a flag that other code reads, so each is checked through
        // ruleActive.
        for (String id : new String[]{"thorny_mobs", "blast_mining", "butter_fingers", "insomnia_beds", "speedy_mobs"}) {
            force(id);
            assertTrue(dev.calu.chaos.ChaosRandomizer.ruleActive(id), id);
        }
    }
}
