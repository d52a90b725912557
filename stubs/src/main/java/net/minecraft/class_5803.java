// Stand-in for Minecraft's CaveVines (intermediary class_5803): the block state property the mod sets.
package net.minecraft;

public final class class_5803 {
    public static final class_2769<Boolean> field_28688 = new class_2769<>("berries");
}
