/*
 * Holds the mod's settings as public fields and keeps them in a pretty-printed JSON file in the
 * loader's config directory. load() reads that file if it exists and replaces missing nested
 * objects, or a tier table without exactly five entries, with defaults. It then writes the result
 * back and clamps three timing values to their minimums. save() writes the current instance back
 * to the same path.
 */
package dev.calu.chaos;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonParseException;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import net.fabricmc.loader.api.FabricLoader;

public final class ChaosConfig {
    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();

    /**
     * load() raises any value below 5 to 5.
     */
    public int intervalSeconds = 60;
    public boolean bossbar = true;
    public boolean countdownPings = true;
    public Escalation escalation = new Escalation();
    public Intro intro = new Intro();

    public static final class Escalation {
        /** Rolls required to unlock each tier (index = tier). */
        public int[] tierUnlockRolls = {0, 4, 10, 18, 26};
        /**
         * load() raises any value below 1 to 1.
         */
        public int rampRolls = 8;
    }

    public static final class Intro {
        public List<String> events = new ArrayList<>(List.of(
                "exploding_wood", "ravine_break", "dimension_bleed",
                "surface_caves", "musical_chairs", "short_hop", "tactical_nuke"));
        /**
         * load() raises any value below 3 to 3.
         */
        public int secondsPerEvent = 30;
    }

    private static Path path() {
        return FabricLoader.getInstance().getConfigDir().resolve("chaosrandomizer.json");
    }

    public static ChaosConfig load() {
        Path path = path();
        ChaosConfig cfg = new ChaosConfig();
        try {
            if (Files.exists(path)) {
                // If parsing throws, cfg is still the default instance built above, so the clamps
                // below act on defaults.
                cfg = GSON.fromJson(Files.readString(path), ChaosConfig.class);
                if (cfg == null) cfg = new ChaosConfig();
                if (cfg.escalation == null) cfg.escalation = new Escalation();
                // An array of any other length, such as four entries, is swapped wholesale for the
                // five defaults; the values inside are not checked.
                if (cfg.escalation.tierUnlockRolls == null || cfg.escalation.tierUnlockRolls.length != 5)
                    cfg.escalation.tierUnlockRolls = new int[]{0, 4, 10, 18, 26};
                if (cfg.intro == null) cfg.intro = new Intro();
                if (cfg.intro.events == null) cfg.intro.events = new ArrayList<>();
            }
            // This also runs when no file existed, so a first start writes the defaults out; it is
            // skipped when parsing throws.
            Files.writeString(path, GSON.toJson(cfg)); // rewrite so new fields show up
        } catch (IOException | JsonParseException e) {
            // A file that does not parse is left as written, for its owner to mend.
            ChaosRandomizer.LOGGER.warn("Could not read/write chaos config, using defaults", e);
        }
        // The clamps run on every path, including after an exception; for example, an
        // intervalSeconds of 2 becomes 5.
        cfg.intervalSeconds = Math.max(5, cfg.intervalSeconds);
        cfg.escalation.rampRolls = Math.max(1, cfg.escalation.rampRolls);
        cfg.intro.secondsPerEvent = Math.max(3, cfg.intro.secondsPerEvent);
        return cfg;
    }

    public void save() {
        try {
            Files.writeString(path(), GSON.toJson(this));
        } catch (IOException e) {
            ChaosRandomizer.LOGGER.warn("Could not save chaos config", e);
        }
    }
}
