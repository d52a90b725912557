/*
 * Forces world-shaping catalog events and checks the blocks they leave through the inherited count
 * helper, which takes a block or a state predicate, a radius and a lowest and highest y. Placement
 * varies from run to run, so many checks are lower bounds. A few shapes are pinned to exact counts
 * that follow from their size. The last test only checks that two break-hook events are registered
 * as active rules through ChaosRandomizer.ruleActive.
 */
package dev.calu.chaos.catalog;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import net.minecraft.class_1294;
import net.minecraft.class_1299;
import net.minecraft.class_1802;
import net.minecraft.class_2246;
import net.minecraft.class_2338;
import net.minecraft.class_2344;
import net.minecraft.class_2350;
import net.minecraft.class_2423;

import org.junit.jupiter.api.Test;

class CatalogWorldExtraTest extends CatalogTestBase {
    /**
     * Counts field_10219 blocks at y 63 only, within the given radius.
     */
    private int grassLeft(int radius) { return count(class_2246.field_10219, radius, 63, 63); }

    @Test
    void dimensionBleedGraftsForeignPatches() {
        force("dimension_bleed");
        // A radius of 40 spans 2 × 40 + 1 = 81 columns on each side, so if every column held grass
        // at y 63, more than 100 of the 6561 must have been replaced.
        assertTrue(grassLeft(40) < 81 * 81 - 100);
    }

    @Test
    void surfaceCavesCarveACaveSystem() {
        force("surface_caves");
        // More than 500 blocks of field_10124 must appear between y 30 and 62 within radius 40.
        assertTrue(count(class_2246.field_10124, 40, 30, 62) > 500);
    }

    @Test
    void beaconGiftBuildsAPyramid() {
        force("beacon_gift");
        // Exactly 9, the size of one 3 × 3 layer, and exactly one field_10327 above it in y 60 to
        // 70.
        assertEquals(9, count(class_2246.field_10085, 12, 60, 70));
        assertEquals(1, count(class_2246.field_10327, 12, 60, 70));
    }

    @Test
    void instantHouseBuildsACottageWithAStockedChest() {
        force("instant_house");
        assertTrue(count(class_2246.field_10161, 18, 60, 70) > 60);
        // At least one chest found by the inherited chests helper must hold class_1802.field_8229
        // in slot 11.
        assertTrue(chests(18, 64).stream().anyMatch(chest -> chest.method_5438(11).item == class_1802.field_8229));
    }

    @Test
    void amethystBloomAndCrystalCavernGrowCrystals() {
        force("amethyst_bloom");
        // The amethyst replaces the ground and the clusters stand on it.
        assertEquals(0, count(class_2246.field_27159, 11, 64, 66));
        // The clusters stand only at y 64; none may be found at 65 or 66.
        assertTrue(count(class_2246.field_27161, 11, 64, 64) > 0);
        assertEquals(0, count(class_2246.field_27161, 11, 65, 66));
        force("crystal_cavern");
        // crystal_cavern is checked underground, from y 48 to 56 within radius 4, and its centre
        // at (0, 50, 0) must be field_10174.
        assertTrue(count(class_2246.field_27159, 4, 48, 56) > 50);
        assertTrue(world.method_8320(new class_2338(0, 50, 0)).method_27852(class_2246.field_10174));
    }

    @Test
    void instantFarmLaysMoistFarmlandWithWheatAndWater() {
        force("instant_farm");
        // The predicate form of count keeps only field_10362 blocks whose class_2344.field_11009
        // property is 7; at least 48 must qualify.
        assertTrue(count(s -> s.method_27852(class_2246.field_10362) && s.method_11654(class_2344.field_11009) == 7, 14, 63, 63) >= 48);
        assertTrue(count(class_2246.field_10293, 14, 64, 64) >= 48);
        assertTrue(count(class_2246.field_10382, 14, 63, 63) >= 1);
        assertTrue(count(class_2246.field_17563, 14, 64, 64) >= 1);
    }

    @Test
    void pumpkinPatchAndMushroomForestGrow() {
        force("pumpkin_patch");
        // Which of the three blocks grows varies, so only their sum is checked.
        assertTrue(count(class_2246.field_10009, 11, 64, 64) + count(class_2246.field_10359, 11, 64, 64)
                + count(class_2246.field_46282, 11, 64, 64) > 0);
        force("mushroom_forest");
        assertTrue(count(class_2246.field_10556, 13, 64, 70) > 20);
    }

    @Test
    void glassDomeSealsTheArea() {
        force("glass_dome");
        assertTrue(count(class_2246.field_10033, 9, 64, 73) > 300);
        // The top of the dome is checked straight above the centre at y 73.
        assertTrue(world.method_8320(new class_2338(0, 73, 0)).method_27852(class_2246.field_10033));
    }

    @Test
    void checkerboardAlternatesTheGround() {
        force("checkerboard");
        assertTrue(world.method_8320(new class_2338(0, 63, 0)).method_27852(class_2246.field_10107));
        // Neighbouring columns x 0 and x 1 at y 63 must hold different blocks.
        assertTrue(world.method_8320(new class_2338(1, 63, 0)).method_27852(class_2246.field_10458));
    }

    @Test
    void iceAndObsidianSpikesRise() {
        force("ice_spikes");
        assertTrue(count(class_2246.field_10225, 13, 64, 76) > 80);
        force("obsidian_spikes");
        assertTrue(count(class_2246.field_10540, 13, 64, 78) + count(class_2246.field_22423, 13, 64, 78) > 60);
    }

    @Test
    void portalRouletteBuildsALitPortal() {
        force("portal_roulette");
        assertEquals(28, count(class_2246.field_10540, 14, 64, 68));
        assertEquals(12, count(class_2246.field_10316, 14, 64, 68));
        // The predicate count must equal the plain count of 12, so every field_10316 block carries
        // field_11048 for class_2423.field_11310.
        assertEquals(12, count(s -> s.method_27852(class_2246.field_10316)
                && s.method_11654(class_2423.field_11310) == class_2350.class_2351.field_11048, 14, 64, 68));
    }

    @Test
    void graveyardLaysGravesAndSkeletons() {
        force("graveyard");
        assertTrue(count(class_2246.field_10253, 10, 63, 63) > 0);
        // Graves sit at ground level y 63 and none reach y 64.
        assertEquals(0, count(class_2246.field_10253, 10, 64, 64));
        assertTrue(count(class_2246.field_10625, 11, 64, 64) > 0);
        // Exactly 4 entities of class_1299.field_6137 are spawned.
        assertEquals(4, all(class_1299.field_6137).size());
    }

    @Test
    void desertificationMidasGroundAndTerracottaRepaintTheLand() {
        force("desertification");
        assertTrue(count(class_2246.field_10102, 10, 63, 63) + count(class_2246.field_9979, 10, 63, 63) > 300);
        force("midas_ground");
        // 113 is the number of columns with x² + z² ≤ 36 in the radius-6 square: 13 at x 0 plus 2
        // × (11 + 11 + 11 + 9 + 7 + 1).
        assertEquals(113, count(class_2246.field_10205, 6, 63, 63));
        force("terracotta_wasteland");
        assertTrue(count(class_2246.field_10184, 10, 61, 63) + count(class_2246.field_10328, 10, 61, 63)
                + count(class_2246.field_10123, 10, 61, 63) > 300);
    }

    @Test
    void swissCheeseBoresTunnels() {
        force("swiss_cheese");
        assertTrue(count(class_2246.field_10124, 45, 40, 63) > 200);
    }

    @Test
    void holeToHellOpensABurningShaft() {
        force("hole_to_hell");
        // At least 9 blocks of field_10124 must be open as deep as y -30.
        assertTrue(count(class_2246.field_10124, 12, -30, -30) >= 9);
        assertTrue(count(class_2246.field_10515, 12, 60, 64) >= 16);
    }

    @Test
    void quicksandPitsHidePowderSnow() {
        force("quicksand_pits");
        assertTrue(count(class_2246.field_27879, 16, 61, 63) >= 18);
    }

    @Test
    void greatWallRisesAcrossTheLand() {
        force("great_wall");
        // Two block kinds are counted together over y 64 to 73 within radius 40, so more than 900
        // must be placed.
        assertTrue(count(class_2246.field_28900, 40, 64, 73) + count(class_2246.field_29222, 40, 64, 73) > 900);
    }

    @Test
    void tntMinefieldHidesArmedTnt() {
        force("tnt_minefield");
        assertTrue(count(class_2246.field_10375, 26, 63, 63) > 10);
        // The hidden blocks at y 63 and those at y 64 above them are each counted, more than 10 of
        // both.
        assertTrue(count(class_2246.field_10158, 26, 64, 64) > 10);
    }

    @Test
    void floatingIslandLiftsAChunkOfGround() {
        force("floating_island");
        // A second player's island may lift part of the first one again, so only one island's 89
        // columns, a stone each, are sure to be up.
        assertTrue(count(class_2246.field_10340, 25, 80, 110) >= 89);
        assertTrue(count(class_2246.field_10219, 25, 80, 110) > 30);
    }

    @Test
    void theFloodRaisesWaterAndRain() {
        force("the_flood");
        assertTrue(world.method_8419());
        // 253 is the number of columns with x² + z² ≤ 81 at radius 9: 19 at x 0 plus 2 × (17 + 17
        // + 17 + 17 + 15 + 13 + 11 + 9 + 1).
        assertEquals(253, count(class_2246.field_10382, 9, 64, 64));
    }

    @Test
    void continentalDriftShiftsTheGroundSideways() {
        force("continental_drift");
        assertTrue(count(class_2246.field_10124, 7, 63, 63) > 0);
        // At least 100 grass blocks must remain at y 63 within radius 20, so the ground is moved
        // rather than stripped.
        assertTrue(grassLeft(20) >= 100);
        // Steve gets the class_1294.field_5906 effect for 160 ticks.
        assertEquals(160, steve.effects.get(class_1294.field_5906).duration());
    }

    @Test
    void explodingWoodAndRavineBreakAreRulesForTheBreakHook() {
        force("exploding_wood");
        force("ravine_break");
        // These events change no blocks when forced, so only their rule state is checked.
        assertTrue(dev.calu.chaos.ChaosRandomizer.ruleActive("exploding_wood") && dev.calu.chaos.ChaosRandomizer.ruleActive("ravine_break"));
    }
}
