/*
 * Holds the randomizer's session state as public fields that Gson writes to and reads from a
 * pretty-printed JSON file under a server-provided directory. load reads that file and repairs
 * null collections and out-of-range tick counts. It falls back to a fresh state seeded from the
 * config when the file is missing, fails to parse, or decodes to null. save writes the whole
 * object back, creating the parent directory first, and pushHistory appends timestamped entries
 * while capping the list.
 */
package dev.calu.chaos;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.class_5218;
import net.minecraft.server.MinecraftServer;

/** Persistent randomizer state — survives restarts via data/chaosrandomizer_state.json. */
public final class ChaosState {

    /**
     * One shared static instance serves every load and save; pretty printing only changes the
     * layout of the saved file.
     */
    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();

    public boolean running = false;
    public int intervalTicks = 1_200;   // seconds x 20, taken from config for a fresh state
    /**
     * Countdown to the next roll; load clamps it to at most intervalTicks.
     */
    public int ticksLeft = 1_200;
    public int rolls = 0;               // drives difficulty escalation
    public boolean bossbarEnabled = true;

    /**
     * RandomizationRegistry.candidates skips any rule whose id is already listed here.
     */
    public List<String> activeRules = new ArrayList<>();
    /** id -> ticks remaining for randomizations with a finite duration. */
    public Map<String, Integer> timedFx = new LinkedHashMap<>();
    /** Recent activations, trimmed to the last 100. */
    public List<HistoryEntry> history = new ArrayList<>();
    /** First-run intro sequence. */
    public List<String> introQueue = new ArrayList<>();
    public boolean introDone = false;

    /**
     * The no-argument constructor is what Gson uses to build entries when reading the history list
     * back.
     */
    public static final class HistoryEntry {
        public String id;
        public long at;            // System.currentTimeMillis()
        public HistoryEntry() {}
        public HistoryEntry(String id, long at) { this.id = id; this.at = at; }
    }

    /** Records an activation and trims the history to 100 entries. */
    public void pushHistory(String id) {
        // Removing index 0 drops the oldest entries first, so after the 101st push only the newest
        // 100 remain.
        history.add(new HistoryEntry(id, System.currentTimeMillis()));
        while (history.size() > 100) history.remove(0);
    }

    private static Path path(MinecraftServer server) {
        return server.method_27050(class_5218.field_24188).resolve("data").resolve("chaosrandomizer_state.json");
    }

    public static ChaosState load(MinecraftServer server, ChaosConfig config) {
        Path p = path(server);
        try {
            if (Files.exists(p)) {
                ChaosState s = GSON.fromJson(Files.readString(p), ChaosState.class);
                if (s != null) {
                    if (s.activeRules == null) s.activeRules = new ArrayList<>();
                    if (s.timedFx == null) s.timedFx = new LinkedHashMap<>();
                    if (s.history == null) s.history = new ArrayList<>();
                    if (s.introQueue == null) s.introQueue = new ArrayList<>();
                    // Clamp example: a saved intervalTicks of 40 becomes 100, and a saved
                    // ticksLeft of 500 then drops to 100.
                    if (s.intervalTicks < 100) s.intervalTicks = 100; // safety floor
                    if (s.ticksLeft > s.intervalTicks) s.ticksLeft = s.intervalTicks;
                    return s;
                }
            }
        } catch (Exception e) {
            // Any exception, including malformed JSON, is logged and control falls through to the
            // fresh state below.
            ChaosRandomizer.LOGGER.error("Could not load chaos state, starting fresh", e);
        }
        ChaosState s = new ChaosState();
        s.intervalTicks = config.intervalSeconds * 20;
        s.ticksLeft = s.intervalTicks;
        s.bossbarEnabled = config.bossbar;
        return s;
    }

    public void save(MinecraftServer server) {
        Path p = path(server);
        try {
            Files.createDirectories(p.getParent());
            // Replaces the file's whole contents; an IOException is logged, not rethrown, so
            // callers cannot tell whether the save worked.
            Files.writeString(p, GSON.toJson(this));
        } catch (IOException e) {
            ChaosRandomizer.LOGGER.error("Could not save chaos state", e);
        }
    }
}
