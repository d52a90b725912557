/*
 * Exercises the mod from entrypoint to shutdown: what is registered once it loads, how the config
 * and saved state are written and read back under the temporary directory, and how the engine
 * behaves as a server ticks. Most tests start a server through TestHost, step it tick by tick, and
 * read the static ChaosRandomizer state, the captured output, or private fields reached by
 * reflection. The last test runs the launcher in a child JVM with the self-test property and waits
 * for it to exit by itself.
 */
package dev.calu.chaos;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import dev.calu.chaos.mixin.CreeperEntityAccessor;

import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.concurrent.TimeUnit;

import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.class_1259;
import net.minecraft.class_1299;
import net.minecraft.class_1548;
import net.minecraft.class_1928;
import net.minecraft.class_3213;
import net.minecraft.class_3730;
import net.minecraft.server.MinecraftServer;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import standin.Host;

class StartTest {
    @TempDir
    Path dir;

    @Test
    void serverEntrypointRegistersRandomizationsAndCommand() throws Exception {
        // The registry already holds 188 entries before this test starts a server.
        assertEquals(188, RandomizationRegistry.all().size());
        MinecraftServer server = TestHost.start(dir, "Steve");
        assertTrue(TestHost.run(server, "/chaos list").contains("Tier 5: 21 entries"));
    }

    @Test
    void creeperAccessorMixinReturnsTheChargedTracker() throws Exception {
        MinecraftServer server = TestHost.start(dir);
        class_1548 creeper = class_1299.field_6046.method_5883(server.method_30002(), class_3730.field_16467);
        // The accessor's static getter for the tracked key works, and a fresh creeper reads FALSE.
        assertEquals(Boolean.FALSE, creeper.method_5841().method_12789(CreeperEntityAccessor.chaos$chargedTracker()));
    }

    @Test
    void configIsCreatedWithDefaultsAndClampedOnLoad() throws Exception {
        // Points the loader at the temporary directory, so the config is created under dir/config.
        FabricLoader.getInstance().setGameDir(dir);
        Path file = dir.resolve("config/chaosrandomizer.json");
        assertEquals(60, ChaosConfig.load().intervalSeconds);
        // With no file present, load writes the defaults, including a 60-second interval and a
        // 30-second warm-up window.
        assertTrue(Files.readString(file).contains("\"secondsPerEvent\": 30"));

        Files.writeString(file, "{\"intervalSeconds\": 2, \"intro\": {\"secondsPerEvent\": 1}}");
        ChaosConfig clamped = ChaosConfig.load();
        // Values below the limits are raised on load: 2 to 5 and 1 to 3, the same minimums the
        // commands enforce.
        assertEquals(5, clamped.intervalSeconds);
        assertEquals(3, clamped.intro.secondsPerEvent);
        // The file keeps the value as written, and gains the fields it lacked.
        assertTrue(Files.readString(file).contains("\"intervalSeconds\": 2"));
        assertTrue(Files.readString(file).contains("\"countdownPings\": true"));

        // A hand edit that does not parse runs on the defaults and is left as written.
        Files.writeString(file, "{\"intervalSeconds\": 30 \"bossbar\": false}");
        assertEquals(60, ChaosConfig.load().intervalSeconds);
        assertTrue(Files.readString(file).contains("30 \"bossbar\""));
    }

    @Test
    void stateIsSavedOnStopAndActiveRulesAreRestoredOnTheNextStart() throws Exception {
        MinecraftServer first = TestHost.start(dir, "Steve");
        TestHost.run(first, "/chaos force keep_inventory");
        TestHost.run(first, "/chaos force film_noir");
        // rolls is set directly so the saved file can be checked for a distinctive number.
        ChaosRandomizer.state().rolls = 7;
        // The stop console line shuts the server down and writes the state file on the way.
        TestHost.run(first, "stop");
        assertFalse(first.running);
        assertFalse(ChaosRandomizer.ready(), "nothing of the stopped world is left to act on the next");
        Path file = dir.resolve("world/data/chaosrandomizer_state.json");
        assertTrue(Files.readString(file).contains("\"rolls\": 7"));

        MinecraftServer second = TestHost.start(dir, "Steve");
        assertTrue(ChaosRandomizer.ruleActive("keep_inventory"));
        // The restored keep_inventory is applied again to the new world, not only listed as
        // active.
        assertTrue(second.method_3767().method_20746(class_1928.field_19389).method_20753());
        // The joining player is sent the rest of the timed effect.
        TestHost.tick(second, 1);
        // The id matches film_noir, the other rule forced on the first server.
        assertEquals("chaosrandomizer:noir", String.valueOf(Host.CLIENT.field_1773.postEffect));
    }

    @Test
    void rollsPickTheirTierByEscalation() throws Exception {
        MinecraftServer server = TestHost.start(dir, "Steve");
        // A 0.99 draw lands at the top of the weighted range. With the counter at 0, only tier 1
        // has weight, so the roll is tier 1 anyway.
        HooksTest.rolls(0.99);
        TestHost.run(server, "/chaos skip");
        assertEquals(1, RandomizationRegistry.get(ChaosRandomizer.state().history.get(0).id).tier);
        TestHost.run(server, "/chaos escalation set 100");
        TestHost.run(server, "/chaos skip");
        // At a counter of 100, the same draw lands in tier 5.
        assertEquals(5, RandomizationRegistry.get(ChaosRandomizer.state().history.get(1).id).tier);
    }

    @Test
    void countdownPingsInTheLastSecondsThenRollsAndRestarts() throws Exception {
        MinecraftServer server = TestHost.start(dir, "Steve");
        TestHost.run(server, "/chaos intro clear");
        // 5 seconds × 20 = 100 ticks per cycle.
        TestHost.run(server, "/chaos interval 5");
        TestHost.run(server, "/chaos start");
        TestHost.clearOut();
        TestHost.tick(server, 99);
        // With a limit of -1 the split keeps trailing empty parts, so the number of parts minus
        // one counts every ping. 99 ticks leave one tick on the countdown.
        assertEquals(4, TestHost.out().split("sound block.note_block.pling", -1).length - 1);
        assertEquals(0, ChaosRandomizer.state().rolls);
        TestHost.tick(server, 1);
        assertEquals(1, ChaosRandomizer.state().rolls);
        // The 100th tick rolls and restarts the countdown at the full 100 ticks.
        assertEquals(100, ChaosRandomizer.state().ticksLeft);
    }

    @Test
    void warmUpFiresOneIntroEventPerWindowThenCompletes() throws Exception {
        MinecraftServer server = TestHost.start(dir, "Steve");
        TestHost.run(server, "/chaos intro clear");
        TestHost.run(server, "/chaos intro add helpful_tip");
        TestHost.run(server, "/chaos intro add midnight");
        TestHost.run(server, "/chaos intro seconds 3");
        TestHost.run(server, "/chaos start");
        // The first warm-up event fires at start.
        assertEquals("helpful_tip", ChaosRandomizer.state().history.get(0).id);
        assertTrue(ChaosRandomizer.inIntro());
        TestHost.tick(server, 60);
        // One window of 3 × 20 = 60 ticks later, midnight has set the time to 18000, the list is
        // used up and the warm-up has ended.
        assertEquals(18000L, server.method_30002().timeOfDay);
        assertTrue(TestHost.out().contains("Warm-up complete. The real chaos begins..."));
        assertFalse(ChaosRandomizer.inIntro());
    }

    @Test
    void bossBarFollowsCountdownEscalationPauseAndToggle() throws Exception {
        MinecraftServer server = TestHost.start(dir, "Steve");
        Field field = ChaosRandomizer.class.getDeclaredField("bossBar");
        field.setAccessible(true);
        // bossBar is private and static, so it is read by reflection.
        class_3213 bar = (class_3213) field.get(null);
        assertTrue(bar.players.contains(TestHost.player(server, 0)));
        TestHost.run(server, "/chaos intro clear");
        TestHost.run(server, "/chaos interval 30");
        TestHost.run(server, "/chaos start");
        TestHost.tick(server, 20);
        // 20 ticks into a 30-second interval, the bar shows 29s.
        assertEquals("Next chaos in 29s", bar.name.getString());
        assertEquals(class_1259.class_1260.field_5785, bar.color);
        TestHost.run(server, "/chaos escalation set 40");
        TestHost.tick(server, 1);
        // Raising the counter to 40 changes the bar colour on the next tick.
        assertEquals(class_1259.class_1260.field_5783, bar.color);
        TestHost.run(server, "/chaos pause");
        TestHost.tick(server, 1);
        // Stopped with nothing happened yet, the bar hides; once something has, it shows the pause.
        assertFalse(bar.visible);
        TestHost.run(server, "/chaos force helpful_tip");
        TestHost.tick(server, 1);
        assertTrue(bar.visible);
        assertEquals("CHAOS PAUSED", bar.name.getString());
        TestHost.run(server, "/chaos bossbar off");
        TestHost.tick(server, 1);
        assertFalse(bar.visible);
    }

    @Test
    void selfTestRunsToTheEndAndTheProcessExitsWhenTheServerStops() throws Exception {
        // Same Java home and classpath as the test run. stdin comes from /dev/null, so the child
        // never waits on the runner's input.
        Process process = new ProcessBuilder(Path.of(System.getProperty("java.home"), "bin", "java").toString(),
                "-Dchaos.selftest=true", "-Dstandin.gameDir=" + dir, "-cp", System.getProperty("java.class.path"),
                "standin.Launcher", "Steve", "Alex")
                .redirectErrorStream(true).redirectInput(ProcessBuilder.Redirect.from(new java.io.File("/dev/null")))
                .start();
        // readAllBytes blocks until the child closes its output, so the timed wait after it only
        // guards a process that has closed the stream but not exited.
        String output = new String(process.getInputStream().readAllBytes());
        assertTrue(process.waitFor(120, TimeUnit.SECONDS));
        assertEquals(0, process.exitValue(), output);
        assertTrue(output.contains("CHAOS_SELFTEST_OK"), output);
    }
}
