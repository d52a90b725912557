// Stand-in for Minecraft's MinecraftServer: three flat worlds, the online players, game rules, the command
// dispatcher and the save folder. Its shutdown fires Fabric's SERVER_STOPPING.
package net.minecraft.server;

import com.mojang.brigadier.CommandDispatcher;

import java.nio.file.Path;
import java.util.List;

import net.fabricmc.fabric.api.event.lifecycle.v1.ServerLifecycleEvents;
import net.minecraft.class_1297;
import net.minecraft.class_1928;
import net.minecraft.class_1937;
import net.minecraft.class_2168;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3324;
import net.minecraft.class_5218;
import net.minecraft.class_5321;
import net.minecraft.class_5455;

public class MinecraftServer {
    private final Path gameDir;
    private final class_3218 overworld = new class_3218(this, class_1937.field_25179);
    private final class_3218 nether = new class_3218(this, class_1937.field_25180);
    private final class_3218 end = new class_3218(this, class_1937.field_25181);
    private final class_3324 playerManager = new class_3324();
    private final class_1928 gameRules = new class_1928();
    private final class_5455 registries = new class_5455();
    public final CommandDispatcher<class_2168> dispatcher = new CommandDispatcher<>();
    public boolean running = true;

    public MinecraftServer(Path gameDir) { this.gameDir = gameDir; }

    public class_3324 method_3760() { return playerManager; }

    public class_1928 method_3767() { return gameRules; }

    public class_5455 method_30611() { return registries; }

    public class_3218 method_30002() { return overworld; }

    public Iterable<class_3218> method_3738() { return List.of(overworld, nether, end); }

    public class_3218 method_3847(class_5321<class_1937> key) {
        return key == class_1937.field_25179 ? overworld : key == class_1937.field_25180 ? nether
                : key == class_1937.field_25181 ? end : null;
    }

    public Path method_27050(class_5218 path) { return gameDir.resolve("world").resolve(path.relativePath()).normalize(); }

    /**
     * The worlds' part of a tick, as the game's (no physics or AI): the time of day moves while the daylight cycle
     * runs, and every entity and player ticks.
     */
    public void tickWorlds() {
        boolean daylightCycle = gameRules.method_20746(class_1928.field_19396).method_20753();
        for (class_3218 world : method_3738()) {
            if (daylightCycle) world.timeOfDay++;
            for (class_1297 entity : world.entities) entity.method_5773();
        }
        for (class_3222 player : playerManager.method_14571()) player.method_5773();
    }

    /** As the game's, stopping ends the tick loop; the shutdown follows once the tick in progress is done. */
    public void method_3747(boolean waitForShutdown) { running = false; }

    /** The game's shutdown, which fires Fabric's SERVER_STOPPING. */
    public void method_3782() { ServerLifecycleEvents.SERVER_STOPPING.invoker().onServerStopping(this); }
}
