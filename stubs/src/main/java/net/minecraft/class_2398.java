// Stand-in for Minecraft's ParticleTypes (intermediary class_2398): the two the mod spawns.
package net.minecraft;

public final class class_2398 {
    public static final class_2394 field_11221 = new class_2394("explosion_emitter");
    public static final class_2394 field_17430 = new class_2394("campfire_signal_smoke");
}
