// Stand-in for Minecraft's World (intermediary class_1937): a sparse map of block states over a flat terrain,
// a list of entities, and the explosions recorded on it (not simulated).
package net.minecraft;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

import net.fabricmc.fabric.api.event.lifecycle.v1.ServerEntityEvents;

public abstract class class_1937 {
    public static final class_5321<class_1937> field_25179 = class_5321.of("overworld");
    public static final class_5321<class_1937> field_25180 = class_5321.of("the_nether");
    public static final class_5321<class_1937> field_25181 = class_5321.of("the_end");

    public enum class_7867 { field_40888, field_40889, field_40890, field_40891, field_40892 }

    /** One explosion, as asked for. */
    public record Explosion(class_1297 source, double x, double y, double z, float power, boolean fire,
                            class_7867 type, class_5362 behavior) {
    }

    public final class_5321<class_1937> key;
    public final List<class_1297> entities = new ArrayList<>();
    public final List<Explosion> explosions = new ArrayList<>();
    private final Map<class_2338, class_2680> blocks = new HashMap<>();
    private final Map<class_2338, class_2586> blockEntities = new HashMap<>();
    private final int bottomY;
    private final int topY;
    private int highestY;

    protected class_1937(class_5321<class_1937> key) {
        this.key = key;
        this.bottomY = key == field_25179 ? -64 : 0;
        this.topY = key == field_25179 ? 319 : 255;
        this.highestY = key == field_25179 ? 63 : key == field_25180 ? 127 : 48;
    }

    /** The flat terrain: overworld grass over dirt and stone; nether with a ceiling and an open layer; end stone. */
    private class_2680 terrain(int y) {
        class_2248 b;
        if (key == field_25179) {
            b = y == -64 ? class_2246.field_9987 : y <= 59 ? class_2246.field_10340 : y <= 62 ? class_2246.field_10566
                    : y == 63 ? class_2246.field_10219 : class_2246.field_10124;
        } else if (key == field_25180) {
            b = y == 0 || y == 127 ? class_2246.field_9987 : y < 64 || (y >= 70 && y < 127) ? class_2246.field_10515
                    : class_2246.field_10124;
        } else {
            b = y <= 48 ? class_2246.field_10471 : class_2246.field_10124;
        }
        return b.method_9564();
    }

    public class_2874 method_8597() { return new class_2874(key == field_25180); }

    public int method_31607() { return bottomY; }

    public int method_31600() { return topY; }

    /**
     * Fixed false; the game's client worlds give true.
     */
    public boolean method_8608() { return false; }

    public class_2680 method_8320(class_2338 pos) {
        if (pos.method_10264() < bottomY || pos.method_10264() > topY) return class_2246.field_10124.method_9564();
        class_2680 state = blocks.get(pos);
        return state != null ? state : terrain(pos.method_10264());
    }

    public class_3610 method_8316(class_2338 pos) { return method_8320(pos).method_26227(); }

    public class_2586 method_8321(class_2338 pos) { return blockEntities.get(pos); }

    /**
     * Flags are ignored, so no neighbor updates or client sync happen as in the game; only
     * chest-flagged blocks get a block entity, where the game makes one for every block that has
     * one.
     */
    public boolean method_8652(class_2338 pos, class_2680 state, int flags) {
        if (pos.method_10264() < bottomY || pos.method_10264() > topY) return false;
        blocks.put(pos, state);
        highestY = Math.max(highestY, pos.method_10264());
        if (!state.method_26204().chest) blockEntities.remove(pos);
        else if (!(blockEntities.get(pos) instanceof class_2595)) blockEntities.put(pos, new class_2595());
        return true;
    }

    public boolean method_8501(class_2338 pos, class_2680 state) { return method_8652(pos, state, 3); }

    /**
     * Ignores move and any fluid here; the game leaves the fluid's block, such as water.
     */
    public boolean method_8650(class_2338 pos, boolean move) { return method_8501(pos, class_2246.field_10124.method_9564()); }

    /** The y above the highest block of the column that the heightmap type counts. */
    public int method_8624(class_2902.class_2903 type, int x, int z) {
        for (int y = highestY; y >= bottomY; y--) {
            class_2248.Kind kind = method_8320(new class_2338(x, y, z)).method_26204().kind;
            boolean counts = type == class_2902.class_2903.field_13202 || type == class_2902.class_2903.field_13194
                    ? kind != class_2248.Kind.AIR : kind == class_2248.Kind.SOLID || kind == class_2248.Kind.FLUID;
            if (counts) return y + 1;
        }
        return bottomY;
    }

    /**
     * Always adds, even an entity already listed, and returns true; the game can refuse a spawn
     * and return false.
     */
    public boolean method_8649(class_1297 entity) {
        entity.world = this;
        entities.add(entity);
        if (this instanceof class_3218 sw) ServerEntityEvents.ENTITY_LOAD.invoker().onLoad(entity, sw);
        return true;
    }

    public <T extends class_1297> List<T> method_8390(Class<T> type, class_238 box, Predicate<? super T> filter) {
        List<T> out = new ArrayList<>();
        for (class_1297 e : entities) {
            if (type.isInstance(e) && box.contains(e.method_73189()) && filter.test(type.cast(e))) out.add(type.cast(e));
        }
        return out;
    }

    public void method_8437(class_1297 source, double x, double y, double z, float power, class_7867 type) {
        method_8537(source, x, y, z, power, false, type);
    }

    public void method_8537(class_1297 source, double x, double y, double z, float power, boolean fire, class_7867 type) {
        explosions.add(new Explosion(source, x, y, z, power, fire, type, null));
    }

    public void method_55117(class_1297 source, class_1282 damage, class_5362 behavior, double x, double y, double z,
                             float power, boolean fire, class_7867 type) {
        explosions.add(new Explosion(source, x, y, z, power, fire, type, behavior));
    }
}
