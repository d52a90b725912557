// Stand-in for Minecraft's KeyboardInput (intermediary class_743): turns the held keys into the tick's input.
package net.minecraft;

public class class_743 extends class_744 {
    public boolean forward, back, left, right, jump, sneak, sprint;

    public void method_3129() {
        field_54155 = new class_10185(forward, back, left, right, jump, sneak, sprint);
        field_55868 = new class_241(left == right ? 0 : left ? 1 : -1, forward == back ? 0 : forward ? 1 : -1);
    }
}
