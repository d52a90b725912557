// Stand-in for Minecraft's ChestBlockEntity (intermediary class_2595): 27 slots.
package net.minecraft;

public class class_2595 extends class_2586 {
    private final class_1799[] slots = new class_1799[27];

    public class_2595() { java.util.Arrays.fill(slots, class_1799.field_8037); }

    /**
     * Unlike the game's, no count cap or dirty mark.
     */
    public void method_5447(int slot, class_1799 stack) { slots[slot] = stack; }

    public class_1799 method_5438(int slot) { return slots[slot]; }
}
