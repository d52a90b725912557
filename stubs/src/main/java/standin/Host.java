// The stand-in host's running part: a server with the named players (the first plays on the local client), ticked
// 20 times a second, and a console that runs /commands as the server, "stop" to stop, and chat from the first player.
package standin;

import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.List;
import java.util.concurrent.LinkedBlockingQueue;

import net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerLifecycleEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.fabricmc.fabric.api.message.v1.ServerMessageDecoratorEvent;
import net.fabricmc.fabric.api.networking.v1.PacketSender;
import net.fabricmc.fabric.api.networking.v1.ServerPlayConnectionEvents;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.class_2168;
import net.minecraft.class_2170;
import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_3222;
import net.minecraft.class_7157;
import net.minecraft.server.MinecraftServer;

public final class Host {
    /** The local client; one per process, like the game's. */
    public static final class_310 CLIENT = new class_310();

    /** Creates the server, registers the commands, fires SERVER_STARTED and joins the players. */
    public static MinecraftServer start(Path gameDir, List<String> players) {
        FabricLoader.getInstance().setGameDir(gameDir);
        MinecraftServer server = new MinecraftServer(gameDir);
        CommandRegistrationCallback.EVENT.invoker().register(server.dispatcher, new class_7157(), class_2170.class_5364.field_25419);
        ServerLifecycleEvents.SERVER_STARTED.invoker().onServerStarted(server);
        for (String name : players) join(server, name);
        return server;
    }

    public static class_3222 join(MinecraftServer server, String name) {
        class_3222 player = new class_3222(server.method_30002(), name);
        player.method_5814(0.5, 64, 0.5);
        if (server.method_3760().method_14571().isEmpty()) {
            ServerPlayNetworking.localPlayer = player;
            ServerPlayNetworking.localClient = CLIENT;
        }
        server.method_3760().method_14571().add(player);
        ServerPlayConnectionEvents.JOIN.invoker().onPlayReady(player.field_13987, new PacketSender() { }, server);
        return player;
    }

    /** One game tick: the server's, then the local client's; a server stopped during it then shuts down. */
    public static void tick(MinecraftServer server) {
        if (!server.running) return;
        server.tickWorlds();
        ServerTickEvents.END_SERVER_TICK.invoker().onEndTick(server);
        CLIENT.tick();
        if (!server.running) server.method_3782();
    }

    /** Runs a console line: a /command as the server console, "stop", or chat from the first player. */
    public static void handle(MinecraftServer server, String line) {
        if (line.startsWith("/")) {
            try {
                server.dispatcher.execute(line.substring(1), new class_2168(server, "Server", 4));
            } catch (CommandSyntaxException e) {
                System.out.println("[Server] error: " + e.getMessage());
            }
        } else if (line.equals("stop")) {
            server.method_3747(false);
            server.method_3782();
        } else if (!line.isBlank() && !server.method_3760().method_14571().isEmpty()) {
            class_3222 sender = server.method_3760().method_14571().get(0);
            class_2561 content = ServerMessageDecoratorEvent.EVENT.invoker().decorate(sender, class_2561.method_43470(line));
            class_2561 chat = class_2561.method_43470("<" + sender.method_5477().getString() + "> ").method_10852(content);
            for (class_3222 p : server.method_3760().method_14571()) p.method_7353(chat, false);
        }
    }

    /** Ticks 20 times a second while reading standard input; exits 0 once the server has stopped. */
    static void console(MinecraftServer server) throws InterruptedException {
        LinkedBlockingQueue<String> lines = new LinkedBlockingQueue<>();
        Thread reader = new Thread(() -> {
            try (BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8))) {
                for (String line; (line = in.readLine()) != null; ) lines.add(line);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }, "console");
        reader.setDaemon(true);
        reader.start();
        long next = System.nanoTime();
        while (server.running) {
            for (String line; (line = lines.poll()) != null && server.running; ) handle(server, line.trim());
            tick(server);
            next += 50_000_000L;
            long wait = next - System.nanoTime();
            if (wait > 0) Thread.sleep(wait / 1_000_000L, (int) (wait % 1_000_000L));
        }
        System.out.flush();
        System.exit(0);
    }

    private Host() {}
}
