// Stand-in for Minecraft's FluidState (intermediary class_3610): empty, water or lava.
package net.minecraft;

public record class_3610(class_6862<class_3610> tag) {
    public static final class_3610 EMPTY = new class_3610(null);

    public boolean method_15769() { return tag == null; }

    public boolean method_15767(class_6862<class_3610> t) { return t.equals(tag); }
}
