// Stand-in for Minecraft's VillagerEntity (intermediary class_1646).
package net.minecraft;

public class class_1646 extends class_1308 {
    public class_1646(class_1299<?> type, class_1937 world) { super(type, world); }

    private class_3850 data = new class_3850(class_7923.field_41195.method_10223(class_2960.method_60656("none")).orElseThrow());

    public class_3850 method_7231() { return data; }

    public void method_7195(class_3850 data) { this.data = data; }
}
