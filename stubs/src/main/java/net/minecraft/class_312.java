// Stand-in for Minecraft's Mouse (intermediary class_312): the button of the last click it handled.
package net.minecraft;

public class class_312 {
    public int lastButton = -1;

    public void method_1601(long window, class_11910 input, int action) { lastButton = input.comp_4801(); }
}
