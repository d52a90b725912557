// Stand-in for Minecraft's FireballEntity (intermediary class_1674): a fireball with its explosion power.
package net.minecraft;

public class class_1674 extends class_1297 {
    public final int power;

    public class_1674(class_1937 world, class_1309 owner, class_243 velocity, int power) {
        super(class_1299.field_6066, world);
        // As the game's: the fireball starts at its owner, turned the way the owner faces.
        method_5814(owner.method_23317(), owner.method_23318(), owner.method_23321());
        method_36456(owner.method_36454());
        method_36457(owner.method_36455());
        method_18799(velocity);
        this.power = power;
    }
}
