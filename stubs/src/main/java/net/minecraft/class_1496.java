// Stand-in for Minecraft's AbstractHorseEntity (intermediary class_1496).
package net.minecraft;

public class class_1496 extends class_1308 {
    public class_1496(class_1299<?> type, class_1937 world) { super(type, world); }

    public boolean tame;
    public class_1309 owner;

    public void method_6766(boolean tame) { this.tame = tame; }

    public void method_66323(class_1309 owner) { this.owner = owner; }
}
