package dev.calu.chaos;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.function.Consumer;

import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.class_1291;
import net.minecraft.class_1293;
import net.minecraft.class_1294;
import net.minecraft.class_1297;
import net.minecraft.class_1299;
import net.minecraft.class_1309;
import net.minecraft.class_1320;
import net.minecraft.class_1322;
import net.minecraft.class_1324;
import net.minecraft.class_1542;
import net.minecraft.class_1799;
import net.minecraft.class_2246;
import net.minecraft.class_2338;
import net.minecraft.class_243;
import net.minecraft.class_2561;
import net.minecraft.class_2680;
import net.minecraft.class_2902;
import net.minecraft.class_2960;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3414;
import net.minecraft.class_3419;
import net.minecraft.class_3486;
import net.minecraft.class_3610;
import net.minecraft.class_3730;
import net.minecraft.class_5819;
import net.minecraft.class_6880;
import net.minecraft.class_7923;
import net.minecraft.server.MinecraftServer;

/**
 * The toolbox handed to every chaos event: targeting, safe teleporting, spawning, and broadcasting.
 */
public final class ChaosContext {
    public final MinecraftServer server;
    public final ChaosState state;
    public final ChaosConfig config;
    public final class_5819 rnd;

    public ChaosContext(MinecraftServer server, ChaosState state, ChaosConfig config) {
        this.server = server;
        this.state = state;
        this.config = config;
        this.rnd = class_5819.method_43047();
    }

    // ------------------------------------------------------------------ targets

    /** Living, non-spectator, non-creative players — the ones chaos should hit. */
    public static boolean isParticipant(class_3222 p) {
        return p.method_5805() && !p.method_7325() && !p.method_68878();
    }

    public List<class_3222> players() {
        List<class_3222> out = new ArrayList<>();
        for (class_3222 p : server.method_3760().method_14571()) {
            if (isParticipant(p)) out.add(p);
        }
        return out;
    }

    public List<class_3222> allPlayers() {
        return new ArrayList<>(server.method_3760().method_14571());
    }

    public class_3222 randomPlayer() {
        List<class_3222> ps = players();
        // Null when nobody qualifies; callers must check.
        return ps.isEmpty() ? null : ps.get(rnd.method_43048(ps.size()));
    }

    /** Runs the action per participant, isolating failures so one bad target can't stall the loop. */
    public void forEachPlayer(Consumer<class_3222> action) {
        // players() returns a fresh list, so an action that kills or changes a player's mode
        // doesn't disturb the iteration.
        for (class_3222 p : players()) {
            try {
                action.accept(p);
            } catch (Exception e) {
                ChaosRandomizer.LOGGER.error("[chaos] per-player action failed for {}", p.method_5477().getString(), e);
            }
        }
    }

    /** Resolves the player's current world. */
    public class_3218 world(class_3222 p) {
        return p.method_51469();
    }

    // ------------------------------------------------------------------ effects

    public void effect(class_3222 p, class_6880<class_1291> effect, int durationTicks, int amplifier) {
        p.method_6092(new class_1293(effect, durationTicks, amplifier, true, false, true));
    }

    public void effectAll(class_6880<class_1291> effect, int durationTicks, int amplifier) {
        forEachPlayer(p -> effect(p, effect, durationTicks, amplifier));
    }

    public void addModifier(class_1309 e, class_6880<class_1320> attribute, String modifierId,
                            double value, class_1322.class_1323 op) {
        class_1324 inst = e.method_5996(attribute);
        // Entities without this attribute are skipped silently.
        if (inst == null) return;
        // Same namespace as removeModifier, so a modifierId added here is removed there.
        class_2960 id = class_2960.method_60655(ChaosRandomizer.MOD_ID, modifierId);
        // When the id is already present nothing is added, so a repeat call with a new value keeps
        // the old one until removed.
        if (inst.method_6196(id)) return;
        inst.method_26837(new class_1322(id, value, op));
    }

    public void removeModifier(class_1309 e, class_6880<class_1320> attribute, String modifierId) {
        class_1324 inst = e.method_5996(attribute);
        if (inst == null) return;
        inst.method_6200(class_2960.method_60655(ChaosRandomizer.MOD_ID, modifierId));
    }

    // ------------------------------------------------------------------ spawning

    public <T extends class_1297> T spawn(class_1299<T> type, class_3218 world, class_2338 pos) {
        try {
            return type.method_47821(world, pos, class_3730.field_16467);
        } catch (Exception e) {
            ChaosRandomizer.LOGGER.error("[chaos] failed to spawn {}", type, e);
            // Null on failure; callers must check before using the entity.
            return null;
        }
    }

    /** Spawns an entity on a randomized ring around a player. */
    public <T extends class_1297> T spawnRing(class_1299<T> type, class_3222 p, double radius, int index, int count) {
        // Evenly spaced, then jittered up to 0.3 rad; e.g. index 1 of 4 gives an angle between π/2
        // and π/2 + 0.3.
        double angle = (Math.PI * 2 * index / count) + rnd.method_43058() * 0.3;
        int x = (int) Math.round(p.method_23317() + Math.cos(angle) * radius);
        int z = (int) Math.round(p.method_23321() + Math.sin(angle) * radius);
        class_2338 pos = safeGround(world(p), x, z, p.method_31478());
        return spawn(type, world(p), pos);
    }

    /** Picks a random nearby spawn point (ring sample) around a player. */
    public <T extends class_1297> T spawnNear(class_1299<T> type, class_3222 p, double minR, double maxR) {
        double angle = rnd.method_43058() * Math.PI * 2;
        // Uniform in radius, not area, so points near minR come up as often as points near maxR;
        // e.g. 8–16 with a draw of 0.5 gives 12.
        double r = minR + rnd.method_43058() * (maxR - minR);
        int x = (int) Math.round(p.method_23317() + Math.cos(angle) * r);
        int z = (int) Math.round(p.method_23321() + Math.sin(angle) * r);
        class_2338 pos = safeGround(world(p), x, z, p.method_31478());
        return spawn(type, world(p), pos);
    }

    /**
     * Finds a standing position: in dimensions with a ceiling, scans down from just above nearY
     * for solid ground with two blocks of air; elsewhere uses the top motion-blocking surface.
     */
    public class_2338 safeGround(class_3218 world, int x, int z, int nearY) {
        if (world.method_8597().comp_643()) {
            // Starts at most 20 above nearY and 2 below the top limit so pos.up() stays in range;
            // e.g. nearY 64 scans from 84 down.
            int top = Math.min(nearY + 20, world.method_31600() - 2);
            // Stops two above the bottom so pos.down() never leaves the world.
            for (int y = top; y > world.method_31607() + 1; y--) {
                class_2338 pos = new class_2338(x, y, z);
                if (world.method_8320(pos.method_10074()).method_26212(world, pos.method_10074())
                        && world.method_8320(pos).method_26215()
                        && world.method_8320(pos.method_10084()).method_26215()) {
                    return pos;
                }
            }
            // No spot found: the player's own Y at the new column, unchecked.
            return new class_2338(x, nearY, z);
        } else {
            int y = world.method_8624(class_2902.class_2903.field_13197, x, z);
            return new class_2338(x, y, z);
        }
    }

    public class_2338 surfaceNear(class_3222 p, double minR, double maxR) {
        double angle = rnd.method_43058() * Math.PI * 2;
        double r = minR + rnd.method_43058() * (maxR - minR);
        int x = (int) Math.round(p.method_23317() + Math.cos(angle) * r);
        int z = (int) Math.round(p.method_23321() + Math.sin(angle) * r);
        return safeGround(world(p), x, z, p.method_31478());
    }

    // ------------------------------------------------------------------ movement

    public void teleport(class_3222 p, class_3218 world, double x, double y, double z) {
        // Keeps the player's current rotation.
        p.method_48105(world, x, y, z, Set.of(), p.method_36454(), p.method_36455(), false);
    }

    /**
     * Teleports the player a random {@code minDist}-{@code maxDist} blocks away with brief slow falling.
     * In dimensions with a ceiling the target comes from {@link #safeGround}; elsewhere a few spots
     * around the target are tried for dry land, then the first water spot found, and as a last
     * resort the player is dropped in from above with fire resistance.
     */
    public void safeHop(class_3222 p, double minDist, double maxDist) {
        class_3218 world = world(p);
        double angle = rnd.method_43058() * Math.PI * 2;
        double dist = minDist + rnd.method_43058() * (maxDist - minDist);
        int baseX = (int) Math.round(p.method_23317() + Math.cos(angle) * dist);
        int baseZ = (int) Math.round(p.method_23321() + Math.sin(angle) * dist);
        // Applied before any branch, so every landing gets 200 ticks (10 s) of it.
        effect(p, class_1294.field_5906, 200, 0);

        if (world.method_8597().comp_643()) {
            class_2338 pos = safeGround(world, baseX, baseZ, p.method_31478());
            // No +1 here: safeGround already returns the first air block above the floor.
            teleport(p, world, baseX + 0.5, pos.method_10264(), baseZ + 0.5);
            return;
        }

        // Try a few spots around the target for dry land; remember the first water spot as a fallback.
        class_2338 waterLanding = null;
        for (int attempt = 0; attempt < 12; attempt++) {
            // First try is the exact target; later ones shift by −24 to 24 blocks on each axis,
            // since the bound 49 gives 0–48.
            int x = attempt == 0 ? baseX : baseX + rnd.method_43048(49) - 24;
            int z = attempt == 0 ? baseZ : baseZ + rnd.method_43048(49) - 24;
            int surfaceY = world.method_8624(class_2902.class_2903.field_13202, x, z);
            // Looks at the block just below this heightmap's surface to tell land from water.
            class_3610 fluid = world.method_8316(new class_2338(x, surfaceY - 1, z));
            if (fluid.method_15769()) {
                int y = world.method_8624(class_2902.class_2903.field_13197, x, z);
                // Lands one above the motion-blocking surface.
                teleport(p, world, x + 0.5, y + 1, z + 0.5);
                return;
            }
            // Only the first water spot is kept; later ones are ignored.
            if (fluid.method_15767(class_3486.field_15517) && waterLanding == null) {
                waterLanding = new class_2338(x, surfaceY, z);
            }
        }
        if (waterLanding != null) {
            teleport(p, world, waterLanding.method_10263() + 0.5, waterLanding.method_10264() + 1,
                    waterLanding.method_10260() + 0.5);
        } else {
            // After 12 failed tries: 4 blocks above the target surface, with 400 ticks (20 s) of
            // fire resistance.
            int y = world.method_8624(class_2902.class_2903.field_13202, baseX, baseZ);
            effect(p, class_1294.field_5918, 400, 0);
            teleport(p, world, baseX + 0.5, y + 4, baseZ + 0.5);
        }
    }

    // ------------------------------------------------------------------ world building

    /**
     * Clears a square box of air {@code height} blocks tall above center (bedrock is kept) and
     * puts stone under every column that lacks a solid floor. Returns center.
     */
    public class_2338 carvePocket(class_3218 world, class_2338 center, int radius, int height) {
        // Touches (2r+1)² columns; e.g. radius 2, height 3 clears up to 75 blocks plus 25 floor
        // checks.
        for (int dx = -radius; dx <= radius; dx++) {
            for (int dz = -radius; dz <= radius; dz++) {
                for (int dy = 0; dy < height; dy++) {
                    class_2338 pos = center.method_10069(dx, dy, dz);
                    // Bedrock is left in place, so a pocket next to it is not fully open.
                    if (world.method_8320(pos).method_27852(class_2246.field_9987)) continue;
                    world.method_8501(pos, class_2246.field_10124.method_9564());
                }
                // solid floor directly under the hollowed shell
                class_2338 floor = center.method_10069(dx, -1, dz);
                // Existing solid floor is kept; only non-solid blocks become stone.
                if (!world.method_8320(floor).method_26212(world, floor)) {
                    world.method_8501(floor, class_2246.field_10340.method_9564());
                }
            }
        }
        return center;
    }

    /** Sets the block unless the current one is bedrock. */
    public void setBlock(class_3218 world, class_2338 pos, class_2680 state) {
        class_2680 current = world.method_8320(pos);
        if (current.method_27852(class_2246.field_9987)) return;
        world.method_8501(pos, state);
    }

    /** Runs the action on the ground block of every column in a disc around center. */
    public void forSurfaceDisc(class_3218 world, class_2338 center, int radius, Consumer<class_2338> action) {
        for (int dx = -radius; dx <= radius; dx++) {
            for (int dz = -radius; dz <= radius; dz++) {
                // Keeps columns with dx² + dz² ≤ r²; e.g. radius 3 drops (3, 1) since 10 > 9.
                if (dx * dx + dz * dz > radius * radius) continue;
                class_2338 ground = safeGround(world, center.method_10263() + dx, center.method_10260() + dz,
                        center.method_10264());
                // Passes the ground block, one below where an entity would stand.
                action.accept(ground.method_10074());
            }
        }
    }

    // ------------------------------------------------------------------ items & loot

    /** Gives the player the item; if their inventory is full, drops it at their feet. */
    public void give(class_3222 p, class_1799 stack) {
        // Drops only when the insert fails and something is left in the stack.
        if (!p.method_31548().method_7394(stack) && !stack.method_7960()) {
            class_1542 item = new class_1542(world(p), p.method_23317(), p.method_23318() + 0.5, p.method_23321(),
                    stack);
            world(p).method_8649(item);
        }
    }

    public void dropAt(class_3218 world, class_243 pos, class_1799 stack, class_243 velocity) {
        class_1542 item = new class_1542(world, pos.field_1352, pos.field_1351, pos.field_1350, stack);
        item.method_18799(velocity);
        world.method_8649(item);
    }

    // ------------------------------------------------------------------ feedback

    public void sound(String vanillaSoundId, float volume, float pitch) {
        Announcer.playToAll(server, vanillaSoundId, volume, pitch);
    }

    public void soundAt(class_3218 world, class_2338 pos, String vanillaSoundId, float volume, float pitch) {
        class_3414 event = class_7923.field_41172.method_63535(class_2960.method_60656(vanillaSoundId));
        // Unknown ids play nothing instead of failing.
        if (event == null) return;
        // Null source means no player is excluded from hearing it.
        world.method_8396(null, pos, event, class_3419.field_15250, volume, pitch);
    }

    public void broadcast(class_2561 message) {
        Announcer.broadcast(server, message);
    }

    /** Schedules a follow-up action, in ticks. */
    public void schedule(int delayTicks, Runnable action) {
        ChaosRandomizer.schedule(delayTicks, action);
    }

    // ------------------------------------------------------------------ client vfx

    public void sendFx(class_3222 p, String effectId, int ticks, boolean on) {
        ServerPlayNetworking.send(p, new ChaosPayloads.FxPayload(effectId, ticks, on));
    }

    public void sendFxAll(String effectId, int ticks, boolean on) {
        forEachPlayer(p -> sendFx(p, effectId, ticks, on));
    }

    // ------------------------------------------------------------------ misc

    public int nextInt(int bound) {
        return rnd.method_43048(bound);
    }

    public boolean chance(double probability) {
        return rnd.method_43058() < probability;
    }
}
