// Stand-in for Minecraft's SubtitleS2CPacket (intermediary class_5903).
package net.minecraft;

public record class_5903(class_2561 text) implements class_2596 {
    public String shown() { return "subtitle: " + text.getString(); }
}
