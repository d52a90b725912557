// Stand-in for Minecraft's RegistryKeys (intermediary class_7924): the enchantment registry's key.
package net.minecraft;

public final class class_7924 {
    public static final class_5321<class_2378<class_1887>> field_41265 = class_5321.of("enchantment");
}
