// Stand-in for Minecraft's DataComponentTypes (intermediary class_9334): the components the mod sets.
package net.minecraft;

public final class class_9334 {
    public static final class_9331<class_2561> field_49631 = new class_9331<>("custom_name");
    public static final class_9331<class_9290> field_49632 = new class_9331<>("lore");
    public static final class_9331<class_9279> field_49628 = new class_9331<>("custom_data");
    public static final class_9331<class_9284> field_49616 = new class_9331<>("fireworks");
}
