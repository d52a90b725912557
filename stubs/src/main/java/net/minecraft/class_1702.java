// Stand-in for Minecraft's HungerManager (intermediary class_1702): food level, saturation and exhaustion, which
// costs saturation, then food, as the player ticks.
package net.minecraft;

public class class_1702 {
    public int foodLevel = 20;
    public float saturation = 5;
    public float exhaustion;

    public void method_7583(float amount) { exhaustion = Math.min(exhaustion + amount, 40); }

    /** The player's tick, as the game's: exhaustion above 4 costs a point of saturation, or of food once none is left. */
    public void method_7588() {
        if (exhaustion <= 4) return;
        exhaustion -= 4;
        if (saturation > 0) saturation = Math.max(saturation - 1, 0);
        else foodLevel = Math.max(foodLevel - 1, 0);
    }
}
