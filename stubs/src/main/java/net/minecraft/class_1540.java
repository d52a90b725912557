// Stand-in for Minecraft's FallingBlockEntity (intermediary class_1540): the block leaves its place and falls.
package net.minecraft;

public class class_1540 extends class_1297 {
    public final class_2680 state;
    public float fallHurtAmount;
    public int fallHurtMax;

    private class_1540(class_1937 world, class_2338 pos, class_2680 state) {
        super(class_1299.field_6089, world);
        method_5814(pos.method_10263() + 0.5, pos.method_10264(), pos.method_10260() + 0.5);
        this.state = state;
    }

    public static class_1540 method_40005(class_1937 world, class_2338 pos, class_2680 state) {
        class_1540 entity = new class_1540(world, pos, state);
        // Ignores any fluid here; the game leaves the fluid's block, such as water.
        world.method_8501(pos, class_2246.field_10124.method_9564());
        world.method_8649(entity);
        return entity;
    }

    public void method_6965(float amount, int max) {
        this.fallHurtAmount = amount;
        this.fallHurtMax = max;
    }
}
