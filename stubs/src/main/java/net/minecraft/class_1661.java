// Stand-in for Minecraft's PlayerInventory (intermediary class_1661): 36 main slots and the selected hotbar slot.
package net.minecraft;

import java.util.Arrays;

public class class_1661 {
    private final class_1799[] main = new class_1799[36];
    public int selectedSlot;

    public class_1661() { Arrays.fill(main, class_1799.field_8037); }

    public class_1799 method_5438(int slot) { return main[slot]; }

    public void method_5447(int slot, class_1799 stack) { main[slot] = stack; }

    /** Puts the stack in the first empty slot; false when there is none. */
    public boolean method_7394(class_1799 stack) {
        for (int i = 0; i < main.length; i++) {
            if (main[i].method_7960()) {
                main[i] = stack;
                return true;
            }
        }
        return false;
    }
}
