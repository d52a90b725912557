/*
 * Tests the client-side effects end to end: each test starts a server with two players through
 * TestHost, forces an event with a /chaos command and one tick, then reads the shared client
 * Host.CLIENT, its post effect, options, input, mouse, HUD fills and logged sound lines. Timing
 * tests tick past an effect's length to see that an effect stacked under it comes back or that an
 * option returns to its baseline. Others fire the disconnect event, kill a player or edit the
 * server's timedFx map to check what the client restores and what the server sends again.
 */
package dev.calu.chaos.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import dev.calu.chaos.ChaosPayloads;
import dev.calu.chaos.ChaosRandomizer;
import dev.calu.chaos.TestHost;

import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;

import net.fabricmc.fabric.api.client.networking.v1.ClientPlayConnectionEvents;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.class_1109;
import net.minecraft.class_11910;
import net.minecraft.class_1282;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_3417;
import net.minecraft.class_5498;
import net.minecraft.class_634;
import net.minecraft.server.MinecraftServer;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import standin.Host;

class ClientEffectsTest {
    /**
     * JUnit gives each test a fresh directory, so every test starts a new server from scratch.
     */
    @TempDir
    Path dir;
    MinecraftServer server;
    /**
     * Read from a static field, so every test works on the same client object, unlike server,
     * which start replaces before each test.
     */
    final class_310 client = Host.CLIENT;

    @BeforeEach
    void start() throws Exception {
        server = TestHost.start(dir, "Steve", "Alex");
    }

    private void force(String id) {
        TestHost.run(server, "/chaos force " + id);
        // The single tick gives the forced event one server tick to act before the caller checks
        // anything.
        TestHost.tick(server, 1);
    }

    /**
     * Reads the value of the option the tests compare against 110, 30 and 70.
     */
    private int fov() { return client.field_1690.method_41808().method_41753(); }

    @Test
    void postEffectsStackWithTheNewestShownAndTheOneBeforeBackWhenItEnds() {
        force("film_noir");
        assertEquals(class_2960.method_60655("chaosrandomizer", "noir"), client.field_1773.postEffect);
        assertTrue(TestHost.out().contains("[client] post effect chaosrandomizer:noir"));
        force("creeper_vision");
        assertEquals(class_2960.method_60656("creeper"), client.field_1773.postEffect);
        // creeper_vision has ended after 600 more ticks and noir, forced first, is shown again;
        // 1200 ticks later noir has ended too and none is left.
        TestHost.tick(server, 600);
        assertEquals(class_2960.method_60655("chaosrandomizer", "noir"), client.field_1773.postEffect);
        TestHost.tick(server, 1200);
        assertNull(client.field_1773.postEffect);
    }

    @Test
    void eachVisionEffectShowsItsOwnPostEffect() {
        // Pairs of event id and the identifier expected as String.valueOf of the post effect, so a
        // missing effect shows as "null" and fails with the id as message.
        String[][] shown = {{"crt_mode", "chaosrandomizer:scanlines"}, {"spider_vision", "minecraft:spider"},
                {"gameboy_mode", "chaosrandomizer:gameboy"}, {"inverted_colors", "minecraft:invert"},
                {"blurry_vision", "chaosrandomizer:blurry"}, {"mirror_dimension", "chaosrandomizer:mirror"},
                {"pixel_crunch", "chaosrandomizer:pixelate"}, {"upside_down", "chaosrandomizer:flip"}};
        for (String[] effect : shown) {
            force(effect[0]);
            assertEquals(effect[1], String.valueOf(client.field_1773.postEffect), effect[0]);
        }
    }

    @Test
    void everyModPostEffectAndTheShaderItNamesAreOnTheClassPath() throws Exception {
        ClassLoader loader = getClass().getClassLoader();
        for (String name : new String[]{"noir", "scanlines", "gameboy", "pixelate", "mirror", "flip", "blurry"}) {
            var json = loader.getResourceAsStream("assets/chaosrandomizer/post_effect/" + name + ".json");
            // getResourceAsStream gives null when the file is not on the class path, which fails
            // here with the effect's name.
            assertNotNull(json, name);
            boolean named = false;
            for (JsonElement pass : JsonParser.parseReader(new InputStreamReader(json, StandardCharsets.UTF_8))
                    .getAsJsonObject().getAsJsonArray("passes")) {
                String shader = pass.getAsJsonObject().get("fragment_shader").getAsString();
                if (!shader.startsWith("chaosrandomizer:")) continue;
                named = true;
                // "chaosrandomizer:" is 16 characters long, so substring(16) leaves the shader's
                // path; shaders of other namespaces are skipped by the check above.
                assertNotNull(loader.getResource("assets/chaosrandomizer/shaders/" + shader.substring(16) + ".fsh"), shader);
            }
            // Each post effect file must name at least one shader of the mod's own namespace.
            assertTrue(named, name);
        }
    }

    @Test
    void fovSharedByQuakeProAndTunnelVisionRestoresThePlayersOwn() {
        force("quake_pro");
        assertEquals(110, fov());
        force("tunnel_vision");
        assertEquals(30, fov());
        TestHost.run(server, "/chaos reset confirm");
        TestHost.tick(server, 1);
        // After the reset the option is back at 70, the player's own value, and not quake_pro's
        // 110.
        assertEquals(70, fov());
    }

    @Test
    void soundPitchFollowsTheAudioEffectsAndFallsBackWhenOneEnds() {
        force("chipmunk_audio");
        // The output is cleared so the sound line checked next can only come from the sound played
        // below.
        TestHost.clearOut();
        client.method_1483().method_4873(class_1109.method_4757(class_3417.field_15057, 1.0f, 1.0f));
        // The sound is played at pitch 1.0 and logged at 1.7, so chipmunk_audio scales pitch by
        // 1.7.
        assertTrue(TestHost.out().contains("[client] sound entity.creeper.primed volume 1.0 pitch 1.7"));
        TestHost.tick(server, 100);
        force("demon_audio");
        assertEquals(0.55f, ClientEffectManager.soundPitchFactor);
        TestHost.tick(server, 2300);
        assertEquals(0.55f, ClientEffectManager.soundPitchFactor);
        TestHost.tick(server, 100);
        // The factor stays 0.55 2301 ticks after demon_audio is forced and is back to 1 after
        // 2401.
        assertEquals(1f, ClientEffectManager.soundPitchFactor);
    }

    @Test
    void chipmunkAudioPitchesTheServersSoundsForTheLocalPlayerOnly() {
        force("chipmunk_audio");
        String out = TestHost.run(server, "/chaos force xp_tax");
        // The expected pitch is computed as float 0.8f * 1.7f so its string matches what the
        // client logs; Alex, a second player, gets the plain 0.8.
        assertTrue(out.contains("[client] sound entity.villager.no volume 1.2 pitch " + 0.8f * 1.7f), out);
        assertTrue(out.contains("[Alex] sound entity.villager.no volume 1.2 pitch 0.8"), out);
    }

    @Test
    void sensitivityRouletteScalesTheBaselineAndRestoresIt() {
        force("sensitivity_roulette");
        double rolled = client.field_1690.method_42495().method_41753();
        // Both allowed values are the 0.5 baseline scaled, by 0.25 or by 2.
        assertTrue(rolled == 0.125 || rolled == 1.0, "rolled " + rolled);
        TestHost.tick(server, 1200);
        assertEquals(0.5, client.field_1690.method_42495().method_41753());
    }

    @Test
    void autoJumpCurseHoldsUntilUndone() {
        force("auto_jump_curse");
        // The option is switched off by hand after the force; 2000 ticks later it must be back on,
        // so the effect keeps setting it.
        client.field_1690.method_42423().method_41748(false);
        TestHost.tick(server, 2000);
        assertTrue(client.field_1690.method_42423().method_41753());
        TestHost.run(server, "/chaos undo auto_jump_curse");
        TestHost.tick(server, 1);
        assertFalse(client.field_1690.method_42423().method_41753());
    }

    @Test
    void forcedCinemaHidesTheHudTurnsTheCameraAndDrawsBars() {
        force("forced_cinema");
        TestHost.tick(server, 1);
        assertTrue(client.field_1690.field_1842);
        assertEquals(class_5498.field_26666, client.field_1690.method_31044());
        // Exactly two fills must be opaque black, 0xFF000000.
        assertEquals(2, client.lastHud.fills.stream().filter(f -> f.color() == 0xFF000000).count());
        force("info_blackout");
        TestHost.tick(server, 600);
        assertEquals(class_5498.field_26664, client.field_1690.method_31044());
        // The camera is back after 600 ticks, but the HUD stays hidden while info_blackout still
        // runs.
        assertTrue(client.field_1690.field_1842, "info_blackout still hides the HUD");
        TestHost.tick(server, 1800);
        assertFalse(client.field_1690.field_1842);
    }

    @Test
    void keyboardInputMixinSwapsAndScramblesMovement() {
        force("mirrored_movement");
        client.input.left = true;
        TestHost.tick(server, 1);
        assertTrue(client.input.field_54155.comp_3162());
        // Holding left must come out as comp_3162 with -1 on field_1343.
        assertEquals(-1f, client.input.field_55868.field_1343);
        force("total_scramble");
        client.input.left = false;
        client.input.forward = true;
        TestHost.tick(server, 1);
        assertTrue(client.input.field_54155.comp_3160());
        assertEquals(-1f, client.input.field_55868.field_1342);
        // The key is released because the same client object is used by every test.
        client.input.forward = false;
    }

    @Test
    void hauntedKeyboardDriftsForwardInPulses() {
        force("haunted_keyboard");
        boolean drifted = false;
        // Polls one tick at a time for up to 1200 ticks and stops at the first tick that shows the
        // drift.
        for (int i = 0; i < 1200 && !drifted; i++) {
            TestHost.tick(server, 1);
            drifted = client.input.field_55868.field_1342 == 1f && client.input.field_54155.comp_3159();
        }
        assertTrue(drifted);
        // Switched off mid-pulse while it is the last effect, the drift stops with it.
        ChaosRandomizer.state().timedFx.remove("haunted_keyboard");
        // The server's countdown entry is removed and a payload with 0 and false is sent straight
        // to player 0, so the client sees the effect end while no timed effect is left.
        ServerPlayNetworking.send(TestHost.player(server, 0), new ChaosPayloads.FxPayload("haunted_keyboard", 0, false));
        TestHost.tick(server, 2);
        assertEquals(0f, client.input.field_55868.field_1342);
    }

    @Test
    void mouseMixinSwapsTheTwoMainButtons() {
        force("swapped_mouse");
        client.mouse.method_1601(0L, new class_11910(0, 0), 1);
        // With swapped_mouse, button 0 arrives as 1, while button 2 passes through unchanged.
        assertEquals(1, client.mouse.lastButton);
        client.mouse.method_1601(0L, new class_11910(2, 0), 1);
        assertEquals(2, client.mouse.lastButton);
    }

    @Test
    void tickingEffectsShakeFlashAndToast() {
        float yaw = client.field_1724.method_36454();
        force("earthquake_cam");
        force("paranoia");
        force("toast_spam");
        boolean flashed = false;
        for (int i = 0; i < 1200 && !flashed; i++) {
            TestHost.tick(server, 1);
            // The colour is masked with 0xFFFFFF so any alpha counts and only the red channel
            // pattern is compared.
            flashed = client.lastHud.fills.stream().anyMatch(f -> (f.color() & 0xFFFFFF) == 0xFF0000);
        }
        assertTrue(flashed);
        assertTrue(yaw != client.field_1724.method_36454());
        TestHost.tick(server, 600);
        assertTrue(TestHost.out().contains("[client] sound entity.player.hurt"));
        assertTrue(TestHost.out().contains("[client] toast: Advancement Made!"));
    }

    @Test
    void deathAndDisconnectRestoreEverything() {
        force("film_noir");
        force("quake_pro");
        // Player 0 takes 100 from a "generic" source through method_64397 so that death ends every
        // client effect.
        TestHost.player(server, 0).method_64397(server.method_30002(), new class_1282("generic", null), 100);
        TestHost.tick(server, 1);
        assertNull(client.field_1773.postEffect);
        assertEquals(70, fov());

        force("mirrored_movement");
        // The disconnect event is fired by hand with a new class_634, as a dropped connection
        // would.
        ClientPlayConnectionEvents.DISCONNECT.invoker().onPlayDisconnect(new class_634(), client);
        TestHost.tick(server, 1);
        assertFalse(ClientEffectManager.swapLeftRight);
    }

    @Test
    void timedEffectsCountDownOnTheServerAndAreResentEveryTenSeconds() {
        force("film_noir");
        int left = ChaosRandomizer.state().timedFx.get("film_noir");
        ClientPlayConnectionEvents.DISCONNECT.invoker().onPlayDisconnect(new class_634(), client);
        TestHost.tick(server, 1);
        assertNull(client.field_1773.postEffect);
        TestHost.tick(server, 200);
        // After 1 + 200 ticks the server's count has dropped by 201, and the 200 ticks, ten
        // seconds at 20 ticks a second, were enough for the server to send noir again.
        assertEquals(left - 201, ChaosRandomizer.state().timedFx.get("film_noir"));
        assertEquals(class_2960.method_60655("chaosrandomizer", "noir"), client.field_1773.postEffect);
    }
}
