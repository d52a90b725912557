/*
 * Tests the /chaos command tree by sending console lines through TestHost to a fresh two-player
 * server in a temporary directory, then checking the printed text and the engine state read back
 * from ChaosRandomizer. The setup empties the warm-up sequence first, so start and skip act
 * without intro events in between. Checks match substrings, so exact wording, the "[Server]
 * error:" prefix and the Brigadier parse messages are all pinned. The engine state is static and
 * shared with the server; the one test that swaps it out by reflection puts it back in a finally
 * block.
 */
package dev.calu.chaos;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import net.minecraft.class_1928;
import net.minecraft.class_2168;
import net.minecraft.server.MinecraftServer;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class CommandsTest {
    /**
     * JUnit gives each test a new directory, so every server writes its world data and config file
     * to an empty location.
     */
    @TempDir
    Path dir;
    MinecraftServer server;

    @BeforeEach
    void start() throws Exception {
        server = TestHost.start(dir, "Steve", "Alex");
        // Starts each test with an empty warm-up list, so start goes straight to random rolls and
        // the intro tests begin from a known state.
        run("intro clear");
    }

    /**
     * Adds the "/chaos " prefix and returns only what this one line printed, because TestHost.run
     * resets the capture before handling the line.
     */
    private String run(String command) { return TestHost.run(server, "/chaos " + command); }

    /**
     * Goes to the dispatcher directly, without a leading slash, as a source named Server at level
     * 4. It blocks on the completion future and returns the suggestions in the order the providers
     * gave them.
     */
    private List<String> suggest(String input) throws Exception {
        return server.dispatcher.getCompletionSuggestions(input, new class_2168(server, "Server", 4)).get().getList();
    }

    @Test
    void startAndPauseRefuseToRepeatTheCurrentState() {
        // The start broadcast is matched as the chat line logged for Alex. The second start hits
        // the already-running guard, and the same applies to the second pause.
        assertTrue(run("start").contains("[Alex] chat: [CHAOS] Chaos has begun. Good luck."));
        assertTrue(run("start").contains("[Server] error: Chaos is already running."));
        assertTrue(run("pause").contains("Chaos paused... for now."));
        assertTrue(run("pause").contains("[Server] error: Chaos is already paused."));
        assertFalse(ChaosRandomizer.state().running);
    }

    @Test
    void skipRollsAtOnce() {
        // skip rolls even while the engine is paused. It adds exactly one roll and one history
        // entry, whatever the countdown stands at.
        run("skip");
        assertEquals(1, ChaosRandomizer.state().rolls);
        assertEquals(1, ChaosRandomizer.state().history.size());
    }

    @Test
    void intervalSetsTheIntervalAndCutsTheCountdownWithinItsRange() {
        assertTrue(run("interval 30").contains("[Server] [CHAOS] Interval set to 30s."));
        // 30 seconds × 20 ticks = 600. The running countdown is brought down to the same 600.
        assertEquals(600, ChaosRandomizer.state().intervalTicks);
        assertEquals(600, ChaosRandomizer.state().ticksLeft);
        // The argument accepts 5 to 3600 inclusive. Out-of-range and non-numeric input is refused
        // by the parser before the handler runs.
        assertTrue(run("interval 4").contains("error: Integer must not be less than 5, found 4"));
        assertTrue(run("interval 3601").contains("error: Integer must not be more than 3600, found 3601"));
        assertTrue(run("interval soon").contains("error: Invalid integer 'soon'"));
    }

    @Test
    void listShowsTheSummaryEveryTierOrOneTier() {
        assertTrue(run("list").contains("Tier 1: 36 entries"));
        String all = run("list all");
        // The full listing groups entries under "— Tier n —" headers and tags each one with its
        // kind, such as [event] or [client rule].
        assertTrue(all.contains("— Tier 5 —") && all.contains("tactical_nuke [event]") && all.contains("auto_jump_curse [client rule]"));
        String three = run("list 3");
        assertTrue(three.contains("position_swap [event]") && !three.contains("tnt_rain"));
        // The tier argument only accepts 1 to 5.
        assertTrue(run("list 6").contains("error: Integer must not be more than 5, found 6"));
    }

    @Test
    void forceAppliesButRejectsUnknownIdsAndActiveRules() {
        run("force keep_inventory");
        assertTrue(ChaosRandomizer.ruleActive("keep_inventory"));
        // A rule that is already active cannot be forced a second time. An unknown id is also
        // rejected.
        assertTrue(run("force keep_inventory").contains("error: Rule 'keep_inventory' is already active."));
        assertTrue(run("force nope").contains("error: Unknown randomization: nope"));
        // One-shot events have no active state, so they can be forced repeatedly. History ends at
        // 3: keep_inventory plus two helpful_tip entries, while the two rejected forces add
        // nothing.
        run("force helpful_tip");
        run("force helpful_tip");
        assertEquals(3, ChaosRandomizer.state().history.size());
    }

    @Test
    void tierRollsFromTheGivenTier() {
        run("tier 2");
        Randomization rolled = RandomizationRegistry.get(ChaosRandomizer.state().history.get(0).id);
        // The assertion only pins that the rolled entry's tier is no higher than the one given.
        assertTrue(rolled.tier <= 2);
        assertTrue(run("tier 0").contains("error: Integer must not be less than 1, found 0"));
    }

    @Test
    void undoTakesBackRulesByIdOrTheLastOne() {
        run("force keep_inventory");
        run("force moon_boots");
        assertTrue(run("undo keep_inventory").contains("[CHAOS] Undone: Keep Inventory"));
        // Reads back the server value that keep_inventory switched on and finds it false, so undo
        // reverses the world change and not only the rule list.
        assertFalse(server.method_3767().method_20746(class_1928.field_19389).method_20753());
        assertTrue(run("undo keep_inventory").contains("error: Rule 'keep_inventory' is not active."));
        // Undo refuses one-shot events, because nothing of them stays active.
        assertTrue(run("undo helpful_tip").contains("error: 'helpful_tip' is a one-shot event — nothing to undo."));
        assertTrue(run("undo nope").contains("error: Unknown randomization: nope"));
        // "last" takes back the most recent remaining rule. keep_inventory is already gone, so
        // that is moon_boots; the next call finds the list empty.
        assertTrue(run("undo last").contains("Undone: Moon Boots"));
        assertTrue(run("undo last").contains("error: No active rules to undo."));
    }

    @Test
    void resetOnlyWarnsUntilConfirmed() {
        run("force keep_inventory");
        // The counter is raised so the reset can be seen zeroing rolls, the value that escalation
        // set changes.
        run("escalation set 12");
        // Without "confirm" the reset only warns, reported as an error, and the rule survives.
        assertTrue(run("reset").contains("error: This wipes ALL active rules"));
        assertTrue(ChaosRandomizer.ruleActive("keep_inventory"));
        assertTrue(run("reset confirm").contains("Reset complete — 1 rule(s) removed"));
        assertTrue(ChaosRandomizer.state().activeRules.isEmpty());
        assertEquals(0, ChaosRandomizer.state().rolls);
    }

    @Test
    void activeHistoryAndStatusReportTheState() {
        assertTrue(run("active").contains("No rules active. Suspiciously calm."));
        assertTrue(run("history").contains("Nothing has happened yet. It will."));
        run("force keep_inventory");
        assertTrue(run("active").contains("Active rules (1):\n • keep_inventory — keepInventory is ON"));
        assertTrue(run("history").contains(" keep_inventory"));
        String status = run("status");
        // The engine was never started, so the status reads PAUSED. Forced rules do not add to the
        // randomization count, which stays 0 beside one active rule.
        assertTrue(status.contains("Chaos status: PAUSED") && status.contains("Randomizations so far: 0 · Active rules: 1"));
    }

    @Test
    void bossbarIsToggledAndSaved() throws Exception {
        assertTrue(run("bossbar off").contains("Boss bar hidden."));
        assertFalse(ChaosRandomizer.state().bossbarEnabled);
        // The toggle is written to the world's state file at once, in JSON with ": " spacing.
        assertTrue(Files.readString(dir.resolve("world/data/chaosrandomizer_state.json")).contains("\"bossbarEnabled\": false"));
        assertTrue(run("bossbar on").contains("Boss bar shown."));
    }

    @Test
    void escalationShowsTierOddsAndSetsTheCounter() {
        // With the counter at zero, only tier 1 carries weight.
        assertTrue(run("escalation").contains("Tier 1: 100%"));
        assertTrue(run("escalation set 14").contains("Escalation counter set to 14."));
        // Tier 2 has ramped fully (unlock 4 + 8), tier 3 half way (unlock 10): weights 1, 1, 0.5.
        String odds = run("escalation");
        // Weights 1, 1 and 0.5 sum to 2.5, giving 1/2.5 = 40% and 0.5/2.5 = 20%.
        assertTrue(odds.contains("Tier 1: 40%") && odds.contains("Tier 3: 20%") && odds.contains("Tier 4: 0%"));
    }

    @Test
    void introEditsAreCheckedAndSavedToTheConfig() throws Exception {
        Path config = dir.resolve("config/chaosrandomizer.json");
        // Positions in the warm-up list are reported 1-based.
        assertTrue(run("intro add helpful_tip").contains("Added 'helpful_tip' to the warm-up sequence (position 1)."));
        assertTrue(run("intro add nope").contains("error: Unknown randomization: nope"));
        assertTrue(run("intro list").contains("1. helpful_tip — Chat broadcasts"));
        // Every intro edit is saved to the config file immediately.
        assertTrue(Files.readString(config).contains("\"helpful_tip\""));
        assertTrue(run("intro remove helpful_tip").contains("Removed 'helpful_tip' from the warm-up sequence."));
        assertTrue(run("intro remove helpful_tip").contains("error: 'helpful_tip' is not in the warm-up sequence."));
        assertTrue(run("intro").contains("(empty - /chaos start goes straight to random chaos)"));
        assertTrue(run("intro seconds 10").contains("Warm-up window set to 10s per event."));
        assertTrue(Files.readString(config).contains("\"secondsPerEvent\": 10"));
        // The per-event window accepts no less than 3 seconds.
        assertTrue(run("intro seconds 2").contains("error: Integer must not be less than 3, found 2"));
        run("intro add sunshine");
        assertTrue(run("intro clear").contains("Warm-up sequence cleared."));
        assertTrue(ChaosRandomizer.config().intro.events.isEmpty());
    }

    @Test
    void handlersRefuseWhileTheEngineIsNotReady() throws Exception {
        // The private static state field is set to null to simulate an engine that has not loaded
        // yet.
        Field state = ChaosRandomizer.class.getDeclaredField("state");
        state.setAccessible(true);
        Object saved = state.get(null);
        state.set(null, null);
        try {
            assertTrue(run("start").contains("error: Chaos engine not ready yet."));
            assertTrue(run("status").contains("error: Chaos engine not ready yet."));
        } finally {
            // The state is restored in finally, so the server is whole again even if an assertion
            // fails.
            state.set(null, saved);
        }
    }

    @Test
    void playersBelowLevelTwoOnlyReachTheInformationBranches() throws Exception {
        // A level-0 source named Steve.
        class_2168 player = new class_2168(server, "Steve", 0);
        // Branches that need level 2 are hidden from this source, so the dispatcher rejects them
        // as syntax errors instead of running a handler. status stays reachable and returns 1.
        assertThrows(CommandSyntaxException.class, () -> server.dispatcher.execute("chaos start", player));
        assertThrows(CommandSyntaxException.class, () -> server.dispatcher.execute("chaos force tnt_rain", player));
        assertEquals(1, server.dispatcher.execute("chaos status", player));
    }

    @Test
    void unknownAndIncompleteCommandsAreRejected() {
        // An empty argument sends a bare "/chaos ". That, an unknown word and undo without its
        // argument all fail at parse time.
        assertTrue(run("").contains("error: Unknown or incomplete command"));
        assertTrue(run("frobnicate").contains("error: Unknown or incomplete command"));
        assertTrue(run("undo").contains("error: Unknown or incomplete command"));
    }

    @Test
    void suggestionsComeFromTheProvidersFilteredByWhatIsTyped() throws Exception {
        // tnt_rain comes before tnt_minefield, so the order follows the provider, not the
        // alphabet.
        assertEquals(List.of("tnt_rain", "tnt_minefield"), suggest("chaos force tnt_"));
        assertEquals(List.of("sunshine"), suggest("chaos intro add sun"));
        run("force keep_inventory");
        // "last" is always offered first, followed by the ids of the active rules.
        assertEquals(List.of("last", "keep_inventory"), suggest("chaos undo "));
        run("intro add helpful_tip");
        // remove suggests only what is currently in the warm-up list.
        assertEquals(List.of("helpful_tip"), suggest("chaos intro remove "));
    }
}
