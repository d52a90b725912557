/*
 * Registers the client-only visual and input randomizations, grouped by tier from 1 to 5, through
 * the shorthands in Cat. Every entry but one is a timed client event whose length is given in
 * seconds; auto_jump_curse alone is a client rule with no duration. Nothing here runs an effect
 * itself: each entry carries only an id, a tier, a description and, for events, a length.
 */
package dev.calu.chaos.catalog;

/** Purely visual, client-only randomizations. */
public final class CatalogClientFx {
    public static void register() {
        // === tier 1 ===
        Cat.clientEvent("film_noir", 1, "The world turns black and white - monologue time", 90);
        Cat.clientEvent("crt_mode", 1, "Retro CRT scanlines", 90);
        Cat.clientEvent("quake_pro", 1, "FOV slammed to maximum", 90);
        Cat.clientEvent("chipmunk_audio", 1, "Every sound pitched way up", 120);
        Cat.clientEvent("toast_spam", 1, "Fake advancement toasts pop constantly", 90);

        // === tier 2 ===
        Cat.clientEvent("creeper_vision", 2, "The world through creeper eyes", 30);
        Cat.clientEvent("spider_vision", 2, "Five-eyed spider vision", 30);
        Cat.clientEvent("gameboy_mode", 2, "Chunky four-shade green pixels", 30);
        Cat.clientEvent("tunnel_vision", 2, "FOV crushed to 30", 90);
        Cat.clientEvent("demon_audio", 2, "Every sound pitched way down", 120);
        // Registered as Kind.CLIENT_RULE with no clientDuration, unlike the timed entries around
        // it.
        Cat.clientRule("auto_jump_curse", 2, "Auto-jump forced ON until undone");

        // === tier 3 ===
        Cat.clientEvent("inverted_colors", 3, "Colors fully inverted", 30);
        Cat.clientEvent("blurry_vision", 3, "Forgot your glasses", 30);
        Cat.clientEvent("info_blackout", 3, "Entire HUD hidden - no hearts, no hunger, no hotbar", 120);
        Cat.clientEvent("sensitivity_roulette", 3, "Mouse sensitivity rerolled dramatically", 60);
        Cat.clientEvent("haunted_keyboard", 3, "Your character drifts forward on its own", 90);
        Cat.clientEvent("earthquake_cam", 3, "The screen will not stop shaking", 30);
        Cat.clientEvent("paranoia", 3, "Fake damage, fake sounds, fake creepers behind you", 120);

        // === tier 4 ===
        Cat.clientEvent("mirror_dimension", 4, "The screen mirrors horizontally - left is right", 60);
        Cat.clientEvent("swapped_mouse", 4, "Attack and use buttons swapped", 60);
        Cat.clientEvent("mirrored_movement", 4, "A and D are swapped", 60);
        Cat.clientEvent("forced_cinema", 4, "Locked to front-facing third person with cinema bars", 30);
        Cat.clientEvent("pixel_crunch", 4, "Resolution crushed to potato", 30);

        // === tier 5 ===
        Cat.clientEvent("upside_down", 5, "The entire screen flips upside down", 90);
        Cat.clientEvent("total_scramble", 5, "All movement keys inverted - relearn walking", 45);
    }

    /**
     * Private so that only the static register method is used.
     */
    private CatalogClientFx() {
    }
}
