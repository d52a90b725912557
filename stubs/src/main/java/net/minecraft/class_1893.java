// Stand-in for Minecraft's Enchantments (intermediary class_1893): the keys the mod looks up.
package net.minecraft;

/**
 * Only ten keys, where the game's class has one for each vanilla enchantment.
 */
public final class class_1893 {
    public static final class_5321<class_1887> field_9119 = class_5321.of("unbreaking");
    public static final class_5321<class_1887> field_9101 = class_5321.of("mending");
    public static final class_5321<class_1887> field_9131 = class_5321.of("efficiency");
    public static final class_5321<class_1887> field_9118 = class_5321.of("sharpness");
    public static final class_5321<class_1887> field_9111 = class_5321.of("protection");
    public static final class_5321<class_1887> field_9130 = class_5321.of("fortune");
    public static final class_5321<class_1887> field_9110 = class_5321.of("looting");
    public static final class_5321<class_1887> field_9103 = class_5321.of("power");
    public static final class_5321<class_1887> field_9129 = class_5321.of("feather_falling");
    public static final class_5321<class_1887> field_9113 = class_5321.of("binding_curse");
}
