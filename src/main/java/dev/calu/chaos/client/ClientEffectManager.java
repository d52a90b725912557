/*
 * Tracks timed client-side effects by id in ACTIVE, mapping each id to its remaining ticks, and
 * turns them on or off by changing client options, public static flags or a post-processing
 * shader. handle sends each payload to apply or remove, tick counts durations down and removes
 * expired ids while running the random per-tick effects, renderHud draws overlays from the same
 * state, and clearAll removes everything. An option value that an effect overwrites is captured
 * once in a saved field and written back only when no effect needing it remains.
 */
package dev.calu.chaos.client;

import dev.calu.chaos.ChaosPayloads;
import dev.calu.chaos.ChaosRandomizer;
import dev.calu.chaos.client.mixin.GameRendererAccessor;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_1109;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_3417;
import net.minecraft.class_3532;
import net.minecraft.class_370;
import net.minecraft.class_5498;
import net.minecraft.class_9779;

/**
 * State holder for every visual / input / HUD effect. Timed effects expire
 * locally once their duration runs out.
 */
@Environment(EnvType.CLIENT)
public final class ClientEffectManager {

    /**
     * Unseeded, so the sensitivity factor and every per-tick roll differ between runs.
     */
    private static final Random RND = new Random();
    /**
     * Effect id to remaining ticks. Integer.MAX_VALUE means the effect never expires. The other
     * methods test only whether a key is present.
     */
    private static final Map<String, Integer> ACTIVE = new HashMap<>();

    // --- shader stack (the most recently applied shader effect is shown) ---
    private static final Deque<String> SHADER_STACK = new ArrayDeque<>();
    // effectId -> post-processing shader id
    private static final Map<String, class_2960> SHADERS = Map.ofEntries(
            Map.entry("creeper_vision", class_2960.method_60656("creeper")),
            Map.entry("spider_vision", class_2960.method_60656("spider")),
            Map.entry("inverted_colors", class_2960.method_60656("invert")),
            Map.entry("film_noir", class_2960.method_60655(ChaosRandomizer.MOD_ID, "noir")),
            Map.entry("crt_mode", class_2960.method_60655(ChaosRandomizer.MOD_ID, "scanlines")),
            Map.entry("gameboy_mode", class_2960.method_60655(ChaosRandomizer.MOD_ID, "gameboy")),
            Map.entry("pixel_crunch", class_2960.method_60655(ChaosRandomizer.MOD_ID, "pixelate")),
            Map.entry("mirror_dimension", class_2960.method_60655(ChaosRandomizer.MOD_ID, "mirror")),
            Map.entry("upside_down", class_2960.method_60655(ChaosRandomizer.MOD_ID, "flip")),
            Map.entry("blurry_vision", class_2960.method_60655(ChaosRandomizer.MOD_ID, "blurry"))
    );

    /**
     * tick picks one entry uniformly as the toast's second line.
     */
    private static final String[] TOASTS = {
            "Suspicious Activity", "Get Gud", "How Did We Get Here?",
            "Free Diamonds (Fake)", "You Are Being Watched", "Paranoia Unlocked",
            "Achievement: Existing", "99 Problems", "The Walls Have Ears",
            "Totally Normal Server", "Don't Look Behind You", "Chaos Approved"
    };

    /**
     * Set only by apply. remove recomputes them from ACTIVE, and clearAll resets them to false.
     */
    public static boolean swapLeftRight = false;
    public static boolean swapForwardBack = false;
    public static boolean swapMouseButtons = false;
    /** Set while a Haunted Keyboard drift pulse is running (see tick). */
    public static boolean drift = false;
    /** Pitch multiplier for played sounds. */
    public static float soundPitchFactor = 1f;

    // saved baselines for things we must restore
    private static Integer savedFov;
    /**
     * Null means nothing has been captured. The first effect that overwrites a value stores it,
     * and later overlapping effects leave the stored value alone.
     */
    private static Double savedSensitivity;
    private static Boolean savedAutoJump;
    private static class_5498 savedPerspective;

    /**
     * driftPulseTicks holds the ticks left in the current drift pulse. hurtFlashTicks counts down
     * from 7 and fades the red overlay in renderHud.
     */
    private static int driftPulseTicks = 0;
    private static int hurtFlashTicks = 0;

    private ClientEffectManager() {}

    // ------------------------------------------------------------------
    // add / remove
    // ------------------------------------------------------------------

    static void handle(class_310 client, ChaosPayloads.FxPayload payload) {
        if (payload.on()) {
            // A duration of zero or less becomes Integer.MAX_VALUE, which tick skips. Such an
            // effect lasts until an off payload or clearAll.
            apply(client, payload.effectId(), payload.durationTicks() <= 0 ? Integer.MAX_VALUE : payload.durationTicks());
        } else {
            remove(client, payload.effectId());
        }
    }

    private static void apply(class_310 client, String id, int duration) {
        // Re-applying an active id only resets its duration. The return below skips the side
        // effects, so the saved baselines and the chosen roulette factor stay unchanged.
        boolean wasActive = ACTIVE.containsKey(id);
        ACTIVE.put(id, duration);
        if (wasActive) return;

        if (SHADERS.containsKey(id)) {
            // Moves the id to the top of the stack so that its shader is the one shown.
            SHADER_STACK.remove(id);
            SHADER_STACK.addLast(id);
            applyTopShader(client);
            return;
        }

        switch (id) {
            case "quake_pro" -> {
                // The value is captured only when savedFov is null. If tunnel_vision follows
                // quake_pro, the saved value stays the original one, not 110.
                if (savedFov == null) savedFov = client.field_1690.method_41808().method_41753();
                client.field_1690.method_41808().method_41748(110);
            }
            case "tunnel_vision" -> {
                if (savedFov == null) savedFov = client.field_1690.method_41808().method_41753();
                client.field_1690.method_41808().method_41748(30);
            }
            case "chipmunk_audio" -> soundPitchFactor = 1.7f;
            case "demon_audio" -> soundPitchFactor = 0.55f;
            case "sensitivity_roulette" -> {
                if (savedSensitivity == null) savedSensitivity = client.field_1690.method_42495().method_41753();
                // The factor is applied to the saved baseline, not the current value, and then
                // clamped. A baseline of 0.5 gives 0.125 or 1.25, and 1.25 is clamped to 1.0.
                double factor = RND.nextBoolean() ? 0.25 : 2.5;
                client.field_1690.method_42495().method_41748(class_3532.method_15350(savedSensitivity * factor, 0.01, 1.0));
            }
            case "auto_jump_curse" -> {
                if (savedAutoJump == null) savedAutoJump = client.field_1690.method_42423().method_41753();
                client.field_1690.method_42423().method_41748(true);
            }
            case "mirrored_movement" -> swapLeftRight = true;
            case "total_scramble" -> {
                swapLeftRight = true;
                swapForwardBack = true;
            }
            case "swapped_mouse" -> swapMouseButtons = true;
            // info_blackout and forced_cinema both set field_1842. remove clears it only once
            // neither effect remains.
            case "info_blackout" -> client.field_1690.field_1842 = true;
            case "forced_cinema" -> {
                // The perspective is stored here, but tick does the forcing by writing field_26666
                // on every tick.
                if (savedPerspective == null) savedPerspective = client.field_1690.method_31044();
                client.field_1690.field_1842 = true;
            }
            default -> {
                // haunted_keyboard, earthquake_cam, paranoia and toast_spam
                // are handled in tick()
            }
        }
    }

    private static void remove(class_310 client, String id) {
        // An id that is not active does nothing. This lets clearAll and tick call remove without
        // checking first.
        if (ACTIVE.remove(id) == null) return;

        if (SHADERS.containsKey(id)) {
            SHADER_STACK.remove(id);
            applyTopShader(client);
            return;
        }

        switch (id) {
            case "quake_pro", "tunnel_vision" -> {
                // only restore FOV once no other FOV effect remains
                if (savedFov != null && !ACTIVE.containsKey("quake_pro") && !ACTIVE.containsKey("tunnel_vision")) {
                    client.field_1690.method_41808().method_41748(savedFov);
                    savedFov = null;
                }
            }
            case "chipmunk_audio", "demon_audio" -> {
                // The pitch is recomputed from what is still active. chipmunk_audio wins when both
                // pitch effects are active.
                if (ACTIVE.containsKey("chipmunk_audio")) soundPitchFactor = 1.7f;
                else if (ACTIVE.containsKey("demon_audio")) soundPitchFactor = 0.55f;
                else soundPitchFactor = 1f;
            }
            case "sensitivity_roulette" -> {
                if (savedSensitivity != null) {
                    client.field_1690.method_42495().method_41748(savedSensitivity);
                    savedSensitivity = null;
                }
            }
            case "auto_jump_curse" -> {
                if (savedAutoJump != null) {
                    client.field_1690.method_42423().method_41748(savedAutoJump);
                    savedAutoJump = null;
                }
            }
            // The left/right swap stays on while total_scramble is still active, and
            // total_scramble checks mirrored_movement the same way.
            case "mirrored_movement" -> swapLeftRight = ACTIVE.containsKey("total_scramble");
            case "total_scramble" -> {
                swapForwardBack = false;
                swapLeftRight = ACTIVE.containsKey("mirrored_movement");
            }
            case "swapped_mouse" -> swapMouseButtons = false;
            // Reset here too: with nothing left active, tick returns before it recomputes drift.
            case "haunted_keyboard" -> drift = false;
            case "info_blackout" -> {
                // The flag stays set if forced_cinema still needs it.
                if (!ACTIVE.containsKey("forced_cinema")) client.field_1690.field_1842 = false;
            }
            case "forced_cinema" -> {
                if (!ACTIVE.containsKey("info_blackout")) client.field_1690.field_1842 = false;
                if (savedPerspective != null) {
                    client.field_1690.method_31043(savedPerspective);
                    savedPerspective = null;
                }
            }
            default -> {}
        }
    }

    private static void applyTopShader(class_310 client) {
        // With no renderer the shader is not changed, but SHADER_STACK is already updated, so the
        // next call shows the correct top.
        if (client.field_1773 == null) return;
        if (SHADER_STACK.isEmpty()) {
            // An empty stack calls method_62905 instead of setting a shader id.
            client.field_1773.method_62905();
        } else {
            class_2960 shader = SHADERS.get(SHADER_STACK.peekLast());
            ((GameRendererAccessor) client.field_1773).chaos$setPostProcessor(shader);
        }
    }

    // ------------------------------------------------------------------
    // per-tick continuous effects
    // ------------------------------------------------------------------

    static void tick(class_310 client) {
        // With nothing active, only the hurt flash keeps fading.
        if (ACTIVE.isEmpty()) {
            if (hurtFlashTicks > 0) hurtFlashTicks--;
            return;
        }

        // count down effect durations even if the player is missing
        for (String id : new ArrayList<>(ACTIVE.keySet())) {
            int remaining = ACTIVE.get(id);
            if (remaining == Integer.MAX_VALUE) continue;
            // A duration of 3 goes 3, 2, 1, and the effect is removed on the third tick.
            if (remaining <= 1) remove(client, id);
            else ACTIVE.put(id, remaining - 1);
        }
        if (hurtFlashTicks > 0) hurtFlashTicks--;

        // Durations above still counted down, but every effect below needs the player.
        if (client.field_1724 == null) return;

        // re-assert settings the player might change while an effect is active
        if (ACTIVE.containsKey("auto_jump_curse")) client.field_1690.method_42423().method_41748(true);
        // Writing the value every tick overrides any perspective change the player makes while the
        // effect is active.
        if (ACTIVE.containsKey("forced_cinema")) client.field_1690.method_31043(class_5498.field_26666);

        // Haunted Keyboard: now and then start a short drift pulse.
        if (ACTIVE.containsKey("haunted_keyboard")) {
            // With no pulse running there is a 3.5% chance per tick of starting one. It lasts 10
            // to 24 ticks.
            if (driftPulseTicks <= 0 && RND.nextFloat() < 0.035f) {
                driftPulseTicks = 10 + RND.nextInt(15);
            }
        }
        // The post-decrement keeps drift true for exactly driftPulseTicks ticks. Between pulses
        // the counter keeps falling below zero, which the <= 0 test above still accepts.
        drift = ACTIVE.containsKey("haunted_keyboard") && driftPulseTicks-- > 0;

        // Earthquake cam: random camera shake, pitch clamped to the valid range.
        if (ACTIVE.containsKey("earthquake_cam")) {
            // No shake while client.method_1493() returns true.
            if (!client.method_1493()) {
                // Each tick adds up to ±1.2 to the first angle and up to ±0.9 to the second, which
                // is clamped to -90..90.
                client.field_1724.method_36456(client.field_1724.method_36454() + (RND.nextFloat() - 0.5f) * 2.4f);
                client.field_1724.method_36457(class_3532.method_15363(
                        client.field_1724.method_36455() + (RND.nextFloat() - 0.5f) * 1.8f, -90f, 90f));
            }
        }

        if (ACTIVE.containsKey("paranoia") && !client.method_1493()) {
            if (RND.nextFloat() < 0.015f) {
                // 7 matches the divisor in renderHud, so the flash starts at full strength. The
                // sound's second argument is randomized between 0.9 and 1.1.
                hurtFlashTicks = 7;
                client.method_1483().method_4873(class_1109.method_4757(class_3417.field_15115,
                        0.9f + RND.nextFloat() * 0.2f, 1f));
            }
            // A separate 0.6% roll per tick plays a second sound.
            if (RND.nextFloat() < 0.006f) {
                client.method_1483().method_4873(class_1109.method_4757(class_3417.field_15057, 1f, 0.8f));
            }
        }

        // A 2% chance per tick, about one toast every 50 ticks on average.
        if (ACTIVE.containsKey("toast_spam") && RND.nextFloat() < 0.02f) {
            client.method_1566().method_1999(class_370.method_29047(client,
                    class_370.class_9037.field_47588,
                    class_2561.method_43470("Advancement Made!"),
                    class_2561.method_43470(TOASTS[RND.nextInt(TOASTS.length)])));
        }
    }

    // ------------------------------------------------------------------
    // HUD rendering (hurt flash + cinema bars)
    // ------------------------------------------------------------------

    static void renderHud(class_332 context, class_9779 tickCounter) {
        int w = context.method_51421();
        int h = context.method_51443();

        if (hurtFlashTicks > 0) {
            // The alpha scales linearly with the ticks left: 7 gives 120 and 1 gives 17. It is
            // shifted into the top byte of an ARGB red.
            int alpha = (int) (120 * (hurtFlashTicks / 7f));
            context.method_25294(0, 0, w, h, (alpha << 24) | 0xFF0000);
        }

        if (ACTIVE.containsKey("forced_cinema")) {
            // Each bar is one eighth of the screen height. A height of 240 gives 30-pixel bars at
            // the top and bottom.
            int bar = h / 8;
            context.method_25294(0, 0, w, bar, 0xFF000000);
            context.method_25294(0, h - bar, w, h, 0xFF000000);
        }
    }

    // ------------------------------------------------------------------
    // cleanup
    // ------------------------------------------------------------------

    static void clearAll(class_310 client) {
        // Running remove for each id restores the saved options and recomputes the flags. The
        // resets below then clear whatever remains.
        for (String id : new ArrayList<>(ACTIVE.keySet())) remove(client, id);
        ACTIVE.clear();
        SHADER_STACK.clear();
        // Drops any shown shader even if the stack was already empty.
        if (client.field_1773 != null) client.field_1773.method_62905();
        swapLeftRight = false;
        swapForwardBack = false;
        swapMouseButtons = false;
        drift = false;
        soundPitchFactor = 1f;
        hurtFlashTicks = 0;
    }
}
