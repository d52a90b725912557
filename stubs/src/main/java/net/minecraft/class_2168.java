// Stand-in for Minecraft's ServerCommandSource (intermediary class_2168): who runs a command, at which permission
// level; feedback and errors are printed.
package net.minecraft;

import java.util.function.Supplier;

import net.minecraft.server.MinecraftServer;

public class class_2168 {
    private final MinecraftServer server;
    private final String name;
    private final int level;

    public class_2168(MinecraftServer server, String name, int level) {
        this.server = server;
        this.name = name;
        this.level = level;
    }

    public boolean method_9259(int required) { return level >= required; }

    public MinecraftServer method_9211() { return server; }

    public void method_9226(Supplier<class_2561> feedback, boolean broadcastToOps) {
        System.out.println("[" + name + "] " + feedback.get().getString());
    }

    public void method_9213(class_2561 error) { System.out.println("[" + name + "] error: " + error.getString()); }
}
