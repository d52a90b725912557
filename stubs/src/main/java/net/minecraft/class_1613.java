// Stand-in for Minecraft's SkeletonEntity (intermediary class_1613).
package net.minecraft;

public class class_1613 extends class_1308 {
    public class_1613(class_1299<?> type, class_1937 world) { super(type, world); }
}
