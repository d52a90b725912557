// Stand-in for Minecraft's GameRules (intermediary class_1928): the rules the mod sets, with their defaults.
package net.minecraft;

import java.util.HashMap;
import java.util.Map;
import java.util.function.Supplier;

import net.minecraft.server.MinecraftServer;

public class class_1928 {
    public static final class_4313<class_4310> field_19389 = new class_4313<>("keepInventory", () -> new class_4310(false));
    public static final class_4313<class_4310> field_19395 = new class_4313<>("naturalRegeneration", () -> new class_4310(true));
    public static final class_4313<class_4310> field_19396 = new class_4313<>("doDaylightCycle", () -> new class_4310(true));
    public static final class_4313<class_4310> field_19406 = new class_4313<>("doWeatherCycle", () -> new class_4310(true));
    public static final class_4313<class_4310> field_62434 = new class_4313<>("pvp", () -> new class_4310(true));
    public static final class_4313<class_4312> field_19399 = new class_4313<>("randomTickSpeed", () -> new class_4312(3));

    private final Map<class_4313<?>, Object> rules = new HashMap<>();

    @SuppressWarnings("unchecked")
    public <T> T method_20746(class_4313<T> key) { return (T) rules.computeIfAbsent(key, k -> k.factory().get()); }

    public record class_4313<T>(String name, Supplier<T> factory) {
    }

    public static class class_4310 {
        private boolean value;

        class_4310(boolean value) { this.value = value; }

        public boolean method_20753() { return value; }

        /**
         * The server is ignored; the game uses it to run the rule's change callback.
         */
        public void method_20758(boolean value, MinecraftServer server) { this.value = value; }
    }

    public static class class_4312 {
        private int value;

        class_4312(int value) { this.value = value; }

        public int method_20763() { return value; }

        /**
         * Likewise ignores the server, so no change callback runs.
         */
        public void method_35236(int value, MinecraftServer server) { this.value = value; }
    }
}
