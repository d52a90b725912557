/*
 * Builds the mod's announcements and sends them to every connected player: a title and subtitle, a
 * chat line made of the [CHAOS] tag, a star rating and the name and description, and a sound
 * picked by tier. The Randomization overload masks the name, description and stars when hidden,
 * then hands off to the string overload, which does the styling and sending. broadcast sends only
 * a tagged chat line, and playToAll looks up a sound by id and plays it to each player. The only
 * shared state is two fixed five-entry tables indexed by tier minus one.
 */
package dev.calu.chaos;

import net.minecraft.class_124;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_3222;
import net.minecraft.class_3414;
import net.minecraft.class_3419;
import net.minecraft.class_5250;
import net.minecraft.class_5903;
import net.minecraft.class_5904;
import net.minecraft.class_5905;
import net.minecraft.class_7923;
import net.minecraft.server.MinecraftServer;

/**
 * Announcement pipeline: title flash + subtitle description + a tagged line in chat
 * with a tier-based sound.
 */
public final class Announcer {
    /**
     * One style per tier from 1 to 5, read only through tierColor.
     */
    private static final class_124[] TIER_COLOR = {
            class_124.field_1060, class_124.field_1054, class_124.field_1065, class_124.field_1061, class_124.field_1079
    };

    /**
     * Sound ids per tier, in the same order as TIER_COLOR.
     */
    private static final String[] TIER_SOUND = {
            "entity.experience_orb.pickup",
            "block.bell.use",
            "block.anvil.land",
            "event.raid.horn",
            "entity.wither.spawn"
    };

    public static class_124 tierColor(int tier) {
        // Out-of-range tiers are clamped rather than rejected: tier 0 uses index 0 and tier 9 uses
        // index 4.
        return TIER_COLOR[Math.max(1, Math.min(5, tier)) - 1];
    }

    /** Coloured five-star rating. */
    public static class_5250 stars(int tier) {
        class_5250 t = class_2561.method_43473();
        for (int i = 1; i <= 5; i++) {
            // Filled stars are drawn for positions up to the tier. Tier 3 gives three filled stars
            // in the tier-3 style and two hollow ones, while tier 0 or below gives five hollow
            // stars.
            t.method_10852(class_2561.method_43470(i <= tier ? "★" : "☆")
                    .method_27692(i <= tier ? tierColor(tier) : class_124.field_1063));
        }
        return t;
    }

    /** The [CHAOS] bracket tag. */
    public static class_5250 prefix() {
        return class_2561.method_43470("[").method_27692(class_124.field_1063)
                .method_10852(class_2561.method_43470("CHAOS").method_27695(class_124.field_1076, class_124.field_1067))
                .method_10852(class_2561.method_43470("] ").method_27692(class_124.field_1063));
    }

    /**
     * Privacy-aware announce for a rolled mutation. When {@code hidden}, the title,
     * subtitle, and chat line show only a mystery placeholder and no stars.
     */
    public static void announce(MinecraftServer server, Randomization r, boolean hidden) {
        // A hidden roll passes starsTier 0, so all stars are hollow, but the title style and the
        // sound still follow the real tier.
        announce(server,
                hidden ? "???" : r.displayName(),
                hidden ? "Something has changed..." : r.description,
                hidden ? 0 : r.tier,
                r.tier);
        ChaosRandomizer.LOGGER.info("[chaos] {} (tier {}{})",
                r.id, r.tier, hidden ? ", hidden" : "");
    }

    public static void announce(MinecraftServer server, String displayName, String description, int starsTier, int tier) {
        class_2561 title = class_2561.method_43470(displayName)
                .method_27695(tierColor(tier), class_124.field_1067);
        class_2561 subtitle = class_2561.method_43470(description)
                .method_27692(class_124.field_1080);
        class_2561 chat = prefix().method_10852(stars(starsTier))
                .method_10852(class_2561.method_43470(" " + displayName).method_27695(tierColor(tier), class_124.field_1067))
                .method_10852(class_2561.method_43470(" — " + description).method_27692(class_124.field_1080));

        for (class_3222 p : server.method_3760().method_14571()) {
            p.field_13987.method_14364(new class_5905(5, 70, 20));
            p.field_13987.method_14364(new class_5903(subtitle));
            p.field_13987.method_14364(new class_5904(title));
            p.method_7353(chat, false);
        }
        // The sound index is clamped the same way as the colour, so any tier plays one of the five
        // sounds.
        playToAll(server, TIER_SOUND[Math.max(1, Math.min(5, tier)) - 1], 1.0F, 1.0F);
    }

    /** Prefixed chat line to every player, mirrored to the log. */
    public static void broadcast(MinecraftServer server, class_2561 message) {
        class_2561 line = prefix().method_10852(message);
        for (class_3222 p : server.method_3760().method_14571()) {
            p.method_7353(line, false);
        }
        // The log gets only the plain text of the message, without the tag.
        ChaosRandomizer.LOGGER.info("[chaos] {}", message.getString());
    }

    public static void playToAll(MinecraftServer server, String soundId, float volume, float pitch) {
        class_3414 sound = class_7923.field_41172.method_63535(class_2960.method_60656(soundId));
        // An id with no registered sound makes this a silent no-op for every player.
        if (sound == null) return;
        for (class_3222 p : server.method_3760().method_14571()) {
            // Played to each player alone, at their own position, so every player hears it once
            // wherever they stand.
            p.method_17356(sound, class_3419.field_15250, volume, pitch);
        }
    }
}
