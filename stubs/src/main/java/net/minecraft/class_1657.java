// Stand-in for Minecraft's PlayerEntity (intermediary class_1657): inventory, experience, hunger and game mode.
package net.minecraft;

public abstract class class_1657 extends class_1309 {
    private final class_1661 inventory = new class_1661();
    private final class_1702 hunger = new class_1702();
    public int field_7520;
    /**
     * Plain flags set directly, where the game's player takes spectator and creative status from
     * its game mode.
     */
    public boolean spectator;
    public boolean creative;

    protected class_1657(class_1937 world) { super(class_1299.field_6097, world); }

    public boolean method_7325() { return spectator; }

    public boolean method_68878() { return creative; }

    public class_1661 method_31548() { return inventory; }

    public class_1702 method_7344() { return hunger; }

    @Override
    public void method_5773() {
        super.method_5773();
        hunger.method_7588();
    }

    @Override
    public class_1799 method_6118(class_1304 slot) {
        return slot == class_1304.field_6173 ? inventory.method_5438(inventory.selectedSlot) : super.method_6118(slot);
    }

    @Override
    public void method_5673(class_1304 slot, class_1799 stack) {
        if (slot == class_1304.field_6173) inventory.method_5447(inventory.selectedSlot, stack);
        else super.method_5673(slot, stack);
    }
}
