// Stand-in for Minecraft's Input (intermediary class_744): the keys and movement vector of this tick.
package net.minecraft;

public class class_744 {
    public class_10185 field_54155 = new class_10185(false, false, false, false, false, false, false);
    public class_241 field_55868 = new class_241(0, 0);
}
