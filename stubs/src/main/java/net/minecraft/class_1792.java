// Stand-in for Minecraft's Item (intermediary class_1792): its durability, if it has one.
package net.minecraft;

public class class_1792 {
    final int maxDamage;

    public class_1792(int maxDamage) { this.maxDamage = maxDamage; }
}
