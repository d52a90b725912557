// Stand-in for Minecraft's WitherEntity (intermediary class_1528).
package net.minecraft;

public class class_1528 extends class_1308 {
    public class_1528(class_1299<?> type, class_1937 world) { super(type, world); }

    public int invulnerableTicks;

    /** A freshly summoned wither stays invulnerable while it charges up. */
    public void method_6885() { invulnerableTicks = 220; }
}
