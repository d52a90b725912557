// Stand-in for Minecraft's CreeperEntity (intermediary class_1548): its charged flag is tracked data.
package net.minecraft;

public class class_1548 extends class_1308 {
    private static final class_2940<Boolean> field_7224 = new class_2940<>("charged");

    public class_1548(class_1299<?> type, class_1937 world) {
        super(type, world);
        method_5841().method_12778(field_7224, false);
    }
}
