/*
 * Tests the meta entries, which act on the engine itself: its interval, countdown, history, active
 * rules and escalation counter. It uses force, tick, steve and server inherited from
 * CatalogTestBase and reads ChaosState plus the captured output. History sizes count the forced
 * entry plus whatever it fires.
 */
package dev.calu.chaos.catalog;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import dev.calu.chaos.ChaosRandomizer;
import dev.calu.chaos.ChaosState;
import dev.calu.chaos.TestHost;

import net.minecraft.class_1802;

import org.junit.jupiter.api.Test;

class CatalogMetaTest extends CatalogTestBase {
    private ChaosState state() { return ChaosRandomizer.state(); }

    @Test
    void overtimeDoublesTheIntervalUpToThreeMinutes() {
        force("overtime");
        // The default 60 seconds is 1200 ticks, doubled to 2400. Doubling again would give 4800,
        // which is capped at 3600 ticks, 180 s.
        assertEquals(2400, state().intervalTicks);
        force("overtime");
        assertEquals(3600, state().intervalTicks);
        assertTrue(TestHost.out().contains("Interval is now 180s. Breathe."));
    }

    @Test
    void doubleTimeHalvesTheIntervalAndTheCountdown() {
        force("double_time");
        // 1200 ticks halved to 600; the countdown is cut to match.
        assertEquals(600, state().intervalTicks);
        assertEquals(600, state().ticksLeft);
    }

    @Test
    void mercyLiftsACurseOrHandsOutApples() {
        force("mercy");
        // With no rule to lift, mercy hands out apples into slot 0.
        assertEquals(class_1802.field_8463, steve.method_31548().method_5438(0).item);
        force("keep_inventory");
        force("no_regen");
        force("mercy");
        // Here mercy lifts no_regen and leaves keep_inventory in place.
        assertEquals(java.util.List.of("keep_inventory"), state().activeRules);
        assertTrue(TestHost.out().contains("MERCY: No Regen has been lifted."));
    }

    @Test
    void mysteryAppliesSomethingBehindAPlaceholder() {
        force("mystery");
        // Two entries: mystery itself and the entry it applied behind the ??? title.
        assertEquals(2, state().history.size());
        assertTrue(TestHost.out().contains("[Steve] title: ???"));
        assertTrue(TestHost.out().contains("Something has changed..."));
    }

    @Test
    void theLieAnnouncesWithoutApplyingThenAdmitsIt() {
        force("the_lie");
        // Only the_lie is recorded; its admission prints within 120 ticks.
        assertEquals(1, state().history.size());
        tick(120);
        assertTrue(TestHost.out().contains("...nothing happened. This time."));
    }

    @Test
    void jackpotFiresThreeRandomizations() {
        force("jackpot");
        tick(51);
        // 1 + 3 = 4 entries within 51 ticks.
        assertEquals(4, state().history.size());
    }

    @Test
    void chaosMinuteFiresSixTimesTenSecondsApart() {
        force("chaos_minute");
        tick(1020);
        // 1 + 6 = 7; ten-second gaps are 200 ticks each, and 1020 ticks cover all six firings.
        assertEquals(7, state().history.size());
    }

    @Test
    void duplicateLastRepeatsTheLatestNonMetaEntry() {
        force("duplicate_last");
        assertTrue(TestHost.out().contains("There is nothing worth repeating. Yet."));
        force("helpful_tip");
        force("overtime");
        force("duplicate_last");
        // overtime is a meta entry and is skipped, so the repeat is helpful_tip.
        assertEquals("helpful_tip", state().history.get(state().history.size() - 2).id);
    }

    @Test
    void delayedFuseWarnsThenFiresATierFourEventAfterThreeMinutes() {
        force("delayed_fuse");
        // After 170 s both warnings have printed but nothing has fired yet.
        tick(20 * 170);
        assertTrue(TestHost.out().contains("Two minutes.") && TestHost.out().contains("Ten seconds."));
        assertEquals(1, state().history.size());
        tick(20 * 10);
        // At 180 s the fuse fires, adding a tier-4 entry at index 1.
        assertEquals(4, dev.calu.chaos.RandomizationRegistry.get(state().history.get(1).id).tier);
    }

    @Test
    void escalationSurgeRaisesTheHiddenCounterQuietly() {
        String out = force("escalation_surge");
        // rolls jumps to 5, so status no longer reads "so far: 0".
        assertEquals(5, state().rolls);
        assertTrue(out.contains("sound entity.wither.ambient"));
        assertFalse(TestHost.run(server, "/chaos status").contains("so far: 0"));
    }
}
