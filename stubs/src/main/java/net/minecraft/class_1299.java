// Stand-in for Minecraft's EntityType (intermediary class_1299): an id, a spawn group and a factory.
// Ids come from what the mod says of each type; where it says nothing, the field's own name.
package net.minecraft;

import java.util.function.BiFunction;

public final class class_1299<T extends class_1297> {
    public static final class_1299<class_1308> field_16281 = new class_1299<>("cat", class_1311.field_6294, class_1308::new);
    public static final class_1299<class_1493> field_6055 = new class_1299<>("wolf", class_1311.field_6294, class_1493::new);
    public static final class_1299<class_1496> field_6139 = new class_1299<>("horse", class_1311.field_6294, class_1496::new);
    public static final class_1299<class_1472> field_6115 = new class_1299<>("sheep", class_1311.field_6294, class_1472::new);
    public static final class_1299<class_1308> field_6132 = new class_1299<>("chicken", class_1311.field_6294, class_1308::new);
    public static final class_1299<class_1308> field_42622 = new class_1299<>("field_42622", class_1311.field_6294, class_1308::new);
    public static final class_1299<class_1308> field_38384 = new class_1299<>("field_38384", class_1311.field_6294, class_1308::new);
    public static final class_1299<class_1308> field_6108 = new class_1299<>("bat", class_1311.field_6303, class_1308::new);
    public static final class_1299<class_1646> field_6077 = new class_1299<>("villager", class_1311.field_17715, class_1646::new);
    public static final class_1299<class_1642> field_6051 = new class_1299<>("zombie", class_1311.field_6302, class_1642::new);
    public static final class_1299<class_1613> field_6137 = new class_1299<>("skeleton", class_1311.field_6302, class_1613::new);
    public static final class_1299<class_1548> field_6046 = new class_1299<>("creeper", class_1311.field_6302, class_1548::new);
    public static final class_1299<class_1308> field_6079 = new class_1299<>("spider", class_1311.field_6302, class_1308::new);
    public static final class_1299<class_1308> field_6091 = new class_1299<>("enderman", class_1311.field_6302, class_1308::new);
    public static final class_1299<class_1308> field_6145 = new class_1299<>("witch", class_1311.field_6302, class_1308::new);
    public static final class_1299<class_1308> field_6078 = new class_1299<>("phantom", class_1311.field_6302, class_1308::new);
    public static final class_1299<class_1308> field_6105 = new class_1299<>("pillager", class_1311.field_6302, class_1308::new);
    public static final class_1299<class_1308> field_6117 = new class_1299<>("vindicator", class_1311.field_6302, class_1308::new);
    public static final class_1299<class_1308> field_6134 = new class_1299<>("ravager", class_1311.field_6302, class_1308::new);
    public static final class_1299<class_1308> field_6090 = new class_1299<>("evoker", class_1311.field_6302, class_1308::new);
    public static final class_1299<class_1308> field_6059 = new class_1299<>("vex", class_1311.field_6302, class_1308::new);
    public static final class_1299<class_1308> field_6050 = new class_1299<>("zombified_piglin", class_1311.field_6302, class_1308::new);
    public static final class_1299<class_1308> field_6102 = new class_1299<>("field_6102", class_1311.field_6302, class_1308::new);
    public static final class_1299<class_1528> field_6119 = new class_1299<>("wither", class_1311.field_6302, class_1528::new);
    public static final class_1299<class_1510> field_6116 = new class_1299<>("ender_dragon", class_1311.field_6302, class_1510::new);
    public static final class_1299<class_1308> field_38095 = new class_1299<>("warden", class_1311.field_6302, class_1308::new);
    public static final class_1299<class_1667> field_6122 = new class_1299<>("arrow", class_1311.field_17715, class_1667::new);
    public static final class_1299<class_1297> field_6112 = new class_1299<>("lightning_bolt", class_1311.field_17715, class_1297::new);
    public static final class_1299<class_3222> field_6097 = new class_1299<>("player", class_1311.field_17715, null);
    public static final class_1299<class_1542> field_6052 = new class_1299<>("item", class_1311.field_17715, null);
    public static final class_1299<class_1303> field_6044 = new class_1299<>("experience_orb", class_1311.field_17715, null);
    public static final class_1299<class_1540> field_6089 = new class_1299<>("falling_block", class_1311.field_17715, null);
    public static final class_1299<class_1541> field_6063 = new class_1299<>("tnt", class_1311.field_17715, null);
    public static final class_1299<class_1671> field_6133 = new class_1299<>("firework_rocket", class_1311.field_17715, null);
    public static final class_1299<class_1674> field_6066 = new class_1299<>("fireball", class_1311.field_17715, null);

    final String id;
    private final class_1311 group;
    private final BiFunction<class_1299<T>, class_1937, T> factory;

    private class_1299(String id, class_1311 group, BiFunction<class_1299<T>, class_1937, T> factory) {
        this.id = id;
        this.group = group;
        this.factory = factory;
    }

    public class_1311 method_5891() { return group; }

    public T method_5883(class_1937 world, class_3730 reason) {
        // Gives null for each type built with no factory (player, item, experience_orb,
        // falling_block, tnt, firework_rocket, fireball); the game returns null for the player
        // type but builds the others.
        return factory == null ? null : factory.apply(this, world);
    }

    public T method_47821(class_3218 world, class_2338 pos, class_3730 reason) {
        T entity = method_5883(world, reason);
        if (entity == null) return null;
        // Faces yaw 0 and skips any mob setup; the game's spawn gives a random yaw and initializes
        // a mob before adding it.
        entity.method_5725(pos, 0, 0);
        world.method_8649(entity);
        return entity;
    }

    @Override
    public String toString() { return id; }
}
