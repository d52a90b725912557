// Stand-in for Minecraft's Items (intermediary class_1802): the items the mod hands out, with their durability.
// Ids come from what the mod says of each item; where it says nothing, the field's own name.
package net.minecraft;

public final class class_1802 {
    public static final class_1792 field_8162 = reg("air", 0);
    public static final class_1792 field_8463 = reg("golden_apple", 0);
    public static final class_1792 field_8176 = reg("cooked_beef", 0);
    /**
     * Ids that are only the field name are not game item ids, so anything keyed by id differs from
     * the game's.
     */
    public static final class_1792 field_8071 = reg("field_8071", 0);
    public static final class_1792 field_8229 = reg("bread", 0);
    public static final class_1792 field_8509 = reg("field_8509", 0);
    public static final class_1792 field_8512 = reg("field_8512", 0);
    public static final class_1792 field_17534 = reg("field_17534", 0);
    public static final class_1792 field_8423 = reg("cookie", 0);
    public static final class_1792 field_8288 = reg("totem_of_undying", 0);
    public static final class_1792 field_8477 = reg("diamond", 0);
    public static final class_1792 field_8107 = reg("arrow", 0);
    public static final class_1792 field_8620 = reg("iron_ingot", 0);
    public static final class_1792 field_8687 = reg("emerald", 0);
    public static final class_1792 field_8634 = reg("ender_pearl", 0);
    public static final class_1792 field_8287 = reg("experience_bottle", 0);
    public static final class_1792 field_8281 = reg("field_8281", 0);
    public static final class_1792 field_8448 = reg("field_8448", 0);
    public static final class_1792 field_8075 = reg("field_8075", 0);
    public static final class_1792 field_8175 = reg("saddle", 0);
    public static final class_1792 field_8695 = reg("gold_ingot", 0);
    public static final class_1792 field_8635 = reg("field_8635", 0);
    public static final class_1792 field_8639 = reg("firework_rocket", 0);
    public static final class_1792 field_8137 = reg("baked_potato", 0);
    public static final class_1792 field_17519 = reg("carved_pumpkin", 0);
    public static final class_1792 field_8810 = reg("torch", 0);
    public static final class_1792 field_17535 = reg("field_17535", 0);
    public static final class_1792 field_8267 = reg("leather_helmet", 55);
    public static final class_1792 field_8577 = reg("leather_chestplate", 80);
    public static final class_1792 field_8570 = reg("leather_leggings", 75);
    public static final class_1792 field_8370 = reg("leather_boots", 65);
    public static final class_1792 field_8862 = reg("golden_helmet", 77);
    public static final class_1792 field_8678 = reg("golden_chestplate", 112);
    public static final class_1792 field_8416 = reg("golden_leggings", 105);
    public static final class_1792 field_8753 = reg("golden_boots", 91);
    public static final class_1792 field_8283 = reg("chainmail_helmet", 165);
    public static final class_1792 field_8873 = reg("chainmail_chestplate", 240);
    public static final class_1792 field_8218 = reg("chainmail_leggings", 225);
    public static final class_1792 field_8313 = reg("chainmail_boots", 195);
    public static final class_1792 field_8743 = reg("iron_helmet", 165);
    public static final class_1792 field_8523 = reg("iron_chestplate", 240);
    public static final class_1792 field_8396 = reg("iron_leggings", 225);
    public static final class_1792 field_8660 = reg("iron_boots", 195);
    public static final class_1792 field_8805 = reg("diamond_helmet", 363);
    public static final class_1792 field_8058 = reg("diamond_chestplate", 528);
    public static final class_1792 field_8348 = reg("diamond_leggings", 495);
    public static final class_1792 field_8285 = reg("diamond_boots", 429);

    private static class_1792 reg(String id, int maxDamage) {
        return class_7923.field_41178.register(id, new class_1792(maxDamage));
    }
}
