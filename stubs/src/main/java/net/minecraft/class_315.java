// Stand-in for Minecraft's GameOptions (intermediary class_315): the options the mod changes.
package net.minecraft;

public class class_315 {
    private final class_7172<Integer> fov = new class_7172<>("fov", 70);
    private final class_7172<Double> mouseSensitivity = new class_7172<>("mouseSensitivity", 0.5);
    private final class_7172<Boolean> autoJump = new class_7172<>("autoJump", false);
    private class_5498 perspective = class_5498.field_26664;
    public boolean field_1842;

    public class_7172<Integer> method_41808() { return fov; }

    public class_7172<Double> method_42495() { return mouseSensitivity; }

    public class_7172<Boolean> method_42423() { return autoJump; }

    public class_5498 method_31044() { return perspective; }

    public void method_31043(class_5498 perspective) {
        // The printout is this stub's own; the game's setter only stores the value.
        if (perspective != this.perspective) System.out.println("[client] option perspective = " + perspective);
        this.perspective = perspective;
    }
}
