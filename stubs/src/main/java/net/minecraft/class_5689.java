// Stand-in for Minecraft's PointedDripstoneBlock (intermediary class_5689): its two state properties.
package net.minecraft;

public final class class_5689 {
    public static final class_2769<class_2350> field_28050 = new class_2769<>("vertical_direction");
    public static final class_2769<class_5691> field_28051 = new class_2769<>("thickness");
}
