/*
 * Shared fixture for the catalog tests: before each test it starts a server in a fresh temporary
 * directory with two players, Steve and Alex, and it gives the tests helpers to force a
 * randomization by console command, advance ticks, list or spawn entities, read attribute values
 * and survey blocks around spawn. Every helper reads the server or world fields set in start, so
 * none of them can be used before start has run. The block scans are centred on x and z zero and
 * include both ends of each range.
 */
package dev.calu.chaos.catalog;

import dev.calu.chaos.TestHost;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

import net.minecraft.class_1297;
import net.minecraft.class_1299;
import net.minecraft.class_1309;
import net.minecraft.class_1320;
import net.minecraft.class_2248;
import net.minecraft.class_2338;
import net.minecraft.class_2595;
import net.minecraft.class_2680;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3730;
import net.minecraft.class_6880;
import net.minecraft.server.MinecraftServer;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.io.TempDir;

/** Two players at spawn on a fresh server; randomizations are forced at the console. */
abstract class CatalogTestBase {
    /**
     * JUnit injects a new temporary directory for each test, so every test starts its server on an
     * untouched world.
     */
    @TempDir
    Path dir;
    MinecraftServer server;
    class_3218 world;
    class_3222 steve;
    class_3222 alex;

    @BeforeEach
    void start() throws Exception {
        // The player names are passed in order, and that order decides the indexes read back on
        // the next lines.
        server = TestHost.start(dir, "Steve", "Alex");
        world = server.method_30002();
        // Index 0 is Steve and index 1 is Alex, matching the order of names given to start.
        steve = TestHost.player(server, 0);
        alex = TestHost.player(server, 1);
    }

    /**
     * Returns the console output of the command, which tests search for chat, sound and broadcast
     * lines.
     */
    String force(String id) { return TestHost.run(server, "/chaos force " + id); }

    void tick(int ticks) { TestHost.tick(server, ticks); }

    <T extends class_1297> List<T> all(class_1299<T> type) { return world.method_18198(type, e -> true); }

    <T extends class_1297> T spawn(class_1299<T> type, int x, int z) {
        // Every spawned entity is placed at height 64, whatever the terrain, which the surface
        // counts in the tests rely on.
        return type.method_47821(world, new class_2338(x, 64, z), class_3730.field_16467);
    }

    double attribute(class_1309 entity, class_6880<class_1320> attribute) {
        return entity.method_5996(attribute).method_6194();
    }

    /** The chests standing at height y within the square around spawn. */
    List<class_2595> chests(int radius, int y) {
        // Radius r scans (2r+1) squared columns at the single height y; radius 7 gives 15 by 15,
        // or 225 positions.
        List<class_2595> out = new ArrayList<>();
        for (int x = -radius; x <= radius; x++)
            for (int z = -radius; z <= radius; z++)
                if (world.method_8321(new class_2338(x, y, z)) instanceof class_2595 chest) out.add(chest);
        return out;
    }

    /** How many blocks of the kind stand within the box around spawn. */
    int count(class_2248 block, int radius, int minY, int maxY) {
        return count(state -> state.method_27852(block), radius, minY, maxY);
    }

    /** How many block states within the box around spawn match. */
    int count(Predicate<class_2680> matches, int radius, int minY, int maxY) {
        // All bounds are inclusive: radius 1 from y 63 to 67 tests 3 times 3 times 5, or 45,
        // positions.
        int n = 0;
        for (int x = -radius; x <= radius; x++)
            for (int z = -radius; z <= radius; z++)
                for (int y = minY; y <= maxY; y++)
                    if (matches.test(world.method_8320(new class_2338(x, y, z)))) n++;
        return n;
    }
}
