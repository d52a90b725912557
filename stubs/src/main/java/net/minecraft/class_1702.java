// Stand-in for Minecraft's HungerManager (intermediary class_1702): food level, saturation and exhaustion as stored.
package net.minecraft;

public class class_1702 {
    public int foodLevel = 20;
    public float saturation = 5;
    public float exhaustion;

    public void method_7583(float amount) { exhaustion = Math.min(exhaustion + amount, 40); }
}
