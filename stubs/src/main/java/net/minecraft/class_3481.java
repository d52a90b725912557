// Stand-in for Minecraft's BlockTags (intermediary class_3481): the two wood tags.
package net.minecraft;

public final class class_3481 {
    public static final class_6862<class_2248> field_15475 = new class_6862<>("minecraft:logs");
    public static final class_6862<class_2248> field_15471 = new class_6862<>("minecraft:planks");
}
