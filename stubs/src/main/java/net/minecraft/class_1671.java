// Stand-in for Minecraft's FireworkRocketEntity (intermediary class_1671).
package net.minecraft;

public class class_1671 extends class_1297 {
    public final class_1799 stack;

    public class_1671(class_1937 world, double x, double y, double z, class_1799 stack) {
        super(class_1299.field_6133, world);
        // Unlike the game's, sets no velocity or lifetime.
        method_5814(x, y, z);
        this.stack = stack;
    }
}
