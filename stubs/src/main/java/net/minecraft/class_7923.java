// Stand-in for Minecraft's Registries (intermediary class_7923): blocks, items, sounds and villager professions.
package net.minecraft;

public final class class_7923 {
    public static final class_2378<class_2248> field_41175 = new class_2378<>();
    public static final class_2378<class_1792> field_41178 = new class_2378<>();
    public static final class_2378<class_3414> field_41172 = new class_2378<>();
    public static final class_2378<class_3852> field_41195 = new class_2378<>();

    static {
        // The holders register their constants into the registries above when they load.
        for (Class<?> holder : new Class<?>[]{class_2246.class, class_1802.class, class_3417.class, class_3852.class}) {
            try {
                Class.forName(holder.getName(), true, holder.getClassLoader());
            } catch (ClassNotFoundException e) {
                throw new IllegalStateException(e);
            }
        }
    }
}
