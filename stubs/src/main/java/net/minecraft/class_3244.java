// Stand-in for Minecraft's ServerPlayNetworkHandler (intermediary class_3244): packets are shown as printed lines.
package net.minecraft;

public class class_3244 {
    private final class_3222 player;

    public class_3244(class_3222 player) { this.player = player; }

    public class_3222 method_32311() { return player; }

    public void method_14364(class_2596 packet) {
        String line = packet.shown();
        if (line != null) System.out.println("[" + player.method_5477().getString() + "] " + line);
    }
}
