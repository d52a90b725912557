// Stand-in for Minecraft's SheepEntity (intermediary class_1472).
package net.minecraft;

public class class_1472 extends class_1308 {
    public class_1472(class_1299<?> type, class_1937 world) { super(type, world); }

    public class_1767 color = class_1767.field_7952;

    public void method_6631(class_1767 color) { this.color = color; }
}
