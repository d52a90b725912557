// Stand-in for Minecraft's CropBlock (intermediary class_2302): the block state property the mod sets.
package net.minecraft;

public final class class_2302 {
    public static final class_2769<Integer> field_10835 = new class_2769<>("age");
}
