// Stand-in for Minecraft's ServerPlayerEntity (intermediary class_3222): what the player would see is printed,
// one line each, naming the player.
package net.minecraft;

public class class_3222 extends class_1657 {
    private final String name;
    public final class_3244 field_13987;

    public class_3222(class_3218 world, String name) {
        super(world);
        this.name = name;
        this.field_13987 = new class_3244(this);
    }

    @Override
    public class_2561 method_5477() { return class_2561.method_43470(name); }

    public class_3218 method_51469() { return (class_3218) world; }

    public void method_7353(class_2561 message, boolean overlay) {
        String font = message.findFont() instanceof class_11719.class_11721 f ? " [font " + f.id() + "]" : "";
        System.out.println("[" + name + "] " + (overlay ? "action bar: " : "chat: ") + message.getString() + font);
    }

    public void method_14252(int level) { field_7520 = level; }

    /** A sound played to this player alone, at its position. */
    public void method_17356(class_3414 sound, class_3419 category, float volume, float pitch) {
        class_3218.hear(this, method_24515(), sound, category, volume, pitch);
    }

    /** Drops the held stack, or one item of it, at the player's feet. */
    public boolean method_37413(boolean entireStack) {
        class_1661 inv = method_31548();
        class_1799 held = inv.method_5438(inv.selectedSlot);
        if (held.method_7960()) return false;
        class_1799 dropped = held.method_7972();
        if (entireStack || held.count <= 1) {
            inv.method_5447(inv.selectedSlot, class_1799.field_8037);
        } else {
            held.count--;
            dropped.count = 1;
        }
        world.method_8649(new class_1542(world, method_23317(), method_23318() + 1.3, method_23321(), dropped));
        return true;
    }
}
