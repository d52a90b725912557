// Stand-in for Minecraft's Packet (intermediary class_2596): what the client would show of it.
package net.minecraft;

public interface class_2596 {
    /** The line shown to the player, or null for none. */
    String shown();
}
