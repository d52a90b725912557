// Stand-in for Minecraft's FarmlandBlock (intermediary class_2344): the block state property the mod sets.
package net.minecraft;

public final class class_2344 {
    public static final class_2769<Integer> field_11009 = new class_2769<>("moisture");
}
