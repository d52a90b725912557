// Stand-in for Minecraft's WolfEntity (intermediary class_1493).
package net.minecraft;

public class class_1493 extends class_1308 {
    public class_1493(class_1299<?> type, class_1937 world) { super(type, world); }

    public boolean tamed;
    public class_1309 owner;

    /**
     * updateAttributes is ignored, unlike the game.
     */
    public void method_6173(boolean tamed, boolean updateAttributes) { this.tamed = tamed; }

    public void method_6174(class_1309 owner) { this.owner = owner; }
}
