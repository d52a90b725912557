package dev.calu.chaos;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.List;

import net.fabricmc.fabric.api.client.networking.v1.ClientPlayConnectionEvents;
import net.minecraft.class_3222;
import net.minecraft.class_634;
import net.minecraft.server.MinecraftServer;

import standin.Host;

/** Starts servers through the launcher's own host code and captures what it prints. */
public final class TestHost {
    private static final ByteArrayOutputStream OUT = new ByteArrayOutputStream();

    static {
        System.setOut(new PrintStream(new OutputStream() {
            @Override
            public void write(int b) { OUT.write(b); }

            @Override
            public void write(byte[] b, int off, int len) { OUT.write(b, off, len); }
        }, true, StandardCharsets.UTF_8));
    }

    /** Leaves the previous world the way the client does, then starts a fresh server in dir. */
    public static MinecraftServer start(Path dir, String... players) throws Exception {
        ClientPlayConnectionEvents.DISCONNECT.invoker().onPlayDisconnect(new class_634(), Host.CLIENT);
        Host.CLIENT.tick();
        // Follow-ups scheduled by an earlier test's server must not run into this one.
        Field tasks = ChaosRandomizer.class.getDeclaredField("TASKS");
        tasks.setAccessible(true);
        ((List<?>) tasks.get(null)).clear();
        OUT.reset();
        return Host.start(dir, List.of(players));
    }

    /** Runs a console line and returns what it printed. */
    public static String run(MinecraftServer server, String line) {
        OUT.reset();
        Host.handle(server, line);
        return out();
    }

    public static void tick(MinecraftServer server, int ticks) {
        for (int i = 0; i < ticks; i++) Host.tick(server);
    }

    public static String out() { return OUT.toString(StandardCharsets.UTF_8); }

    public static void clearOut() { OUT.reset(); }

    public static class_3222 player(MinecraftServer server, int index) {
        return server.method_3760().method_14571().get(index);
    }

    private TestHost() {}
}
