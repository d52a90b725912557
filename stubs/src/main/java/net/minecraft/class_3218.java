// Stand-in for Minecraft's ServerWorld (intermediary class_3218): weather, time, spawn point and the sounds its
// players hear: the local client plays its player's, the others' are printed naming the player.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.server.MinecraftServer;

public class class_3218 extends class_1937 {
    public record SpawnPoint(class_2338 method_74897) {
    }

    private final MinecraftServer server;
    public boolean raining;
    public boolean thundering;
    public int clearWeatherTime;
    public int rainTime;
    public long timeOfDay;
    public int particles;

    public class_3218(MinecraftServer server, class_5321<class_1937> key) {
        super(key);
        this.server = server;
    }

    public SpawnPoint method_74854() { return new SpawnPoint(new class_2338(0, 64, 0)); }

    public void method_27910(int clearDuration, int rainDuration, boolean raining, boolean thundering) {
        this.clearWeatherTime = clearDuration;
        this.rainTime = rainDuration;
        this.raining = raining;
        this.thundering = thundering;
    }

    public boolean method_8419() { return raining; }

    public void method_29199(long time) { this.timeOfDay = time; }

    /** The sky is visible when nothing solid stands anywhere in the column above. */
    public boolean method_8311(class_2338 pos) {
        for (int y = pos.method_10264(); y <= method_31600(); y++) {
            if (method_8320(new class_2338(pos.method_10263(), y, pos.method_10260())).method_26216()) return false;
        }
        return true;
    }

    public <T extends class_1297> List<T> method_18198(class_1299<T> type, Predicate<? super T> filter) {
        List<T> out = new ArrayList<>();
        for (class_1297 e : entities) {
            @SuppressWarnings("unchecked") T t = (T) e;
            if (e.method_5864() == type && filter.test(t)) out.add(t);
        }
        return out;
    }

    public int method_65096(class_2394 particle, double x, double y, double z, int count, double dx, double dy, double dz,
                            double speed) {
        particles += count;
        return count;
    }

    /**
     * Every player of this world within earshot hears the sound. As the game's sound packet, the local client's
     * sound manager plays it for that client's player, so its mixins act on it.
     */
    public void method_8396(class_1297 except, class_2338 pos, class_3414 sound, class_3419 category, float volume, float pitch) {
        double range = 16 * Math.max(1, volume);
        for (class_3222 p : server.method_3760().method_14571()) {
            if (p == except || p.method_51469() != this) continue;
            if (p.method_73189().method_1022(class_243.method_24953(pos)) > range) continue;
            hear(p, pos, sound, category, volume, pitch);
        }
    }

    /** One player hears the sound: the local client's plays it, the others' is printed. */
    static void hear(class_3222 p, class_2338 pos, class_3414 sound, class_3419 category, float volume, float pitch) {
        if (p == ServerPlayNetworking.localPlayer) {
            ServerPlayNetworking.localClient.method_1483().method_4873(
                    new class_1109(sound, category, volume, pitch, class_5819.method_43047(), pos));
        } else {
            System.out.println("[" + p.method_5477().getString() + "] sound " + sound.id().method_12832()
                    + " volume " + volume + " pitch " + pitch);
        }
    }
}
