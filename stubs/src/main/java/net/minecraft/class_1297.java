// Stand-in for Minecraft's Entity (intermediary class_1297): position, rotation, velocity, tags, tracked data, age
// and fire.
package net.minecraft;

import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

public class class_1297 {
    private final class_1299<?> type;
    protected class_1937 world;
    private double x, y, z;
    private float yaw, pitch;
    private class_243 velocity = new class_243(0, 0, 0);
    public boolean field_6037;
    public int field_6012;
    public boolean removed;
    public boolean silent;
    public boolean customNameVisible;
    public int fireTicks;
    private class_2561 customName;
    private final Set<String> tags = new HashSet<>();
    private final class_2945 dataTracker = new class_2945();
    private final UUID uuid = UUID.randomUUID();

    public class_1297(class_1299<?> type, class_1937 world) {
        this.type = type;
        this.world = world;
    }

    public class_1299<?> method_5864() { return type; }

    public class_1937 method_73183() { return world; }

    /**
     * Without a custom name this is text of the bare type id; the game's gives the type's
     * translated name.
     */
    public class_2561 method_5477() { return customName != null ? customName : class_2561.method_43470(type.id); }

    public class_2561 method_5797() { return customName; }

    public void method_5665(class_2561 name) { this.customName = name; }

    public void method_5880(boolean visible) { this.customNameVisible = visible; }

    public void method_5803(boolean silent) { this.silent = silent; }

    public boolean method_5805() { return !removed; }

    public void method_31472() {
        removed = true;
        if (world != null) world.entities.remove(this);
    }

    public Set<String> method_5752() { return tags; }

    /**
     * No cap here; the game's refuses a new tag once 1024 are held.
     */
    public boolean method_5780(String tag) { return tags.add(tag); }

    public class_2945 method_5841() { return dataTracker; }

    public UUID method_5667() { return uuid; }

    public double method_23317() { return x; }
    public double method_23318() { return y; }
    public double method_23321() { return z; }
    public int method_31477() { return (int) Math.floor(x); }
    public int method_31478() { return (int) Math.floor(y); }
    public int method_31479() { return (int) Math.floor(z); }
    public class_2338 method_24515() { return new class_2338(method_31477(), method_31478(), method_31479()); }
    public class_243 method_73189() { return new class_243(x, y, z); }

    /**
     * Only stores the coordinates; the game's also moves the bounding box and cached block
     * position.
     */
    public void method_5814(double x, double y, double z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public void method_33574(class_243 pos) { method_5814(pos.field_1352, pos.field_1351, pos.field_1350); }

    public void method_5725(class_2338 pos, float yaw, float pitch) {
        method_5814(pos.method_10263() + 0.5, pos.method_10264(), pos.method_10260() + 0.5);
        this.yaw = yaw;
        this.pitch = pitch;
    }

    public float method_36454() { return yaw; }
    public float method_36455() { return pitch; }
    public void method_36456(float yaw) { this.yaw = yaw; }
    public void method_36457(float pitch) { this.pitch = pitch; }

    public class_243 method_5720() {
        double f = Math.toRadians(pitch), g = Math.toRadians(-yaw);
        return new class_243(Math.sin(g) * Math.cos(f), -Math.sin(f), Math.cos(g) * Math.cos(f));
    }

    public class_243 method_18798() { return velocity; }
    public void method_18799(class_243 velocity) { this.velocity = velocity; }
    public void method_18800(double x, double y, double z) { this.velocity = new class_243(x, y, z); }

    /** Sets the entity on fire; as in the game, a living entity burns its burning_time times as long, rounded up. */
    public void method_5639(float seconds) {
        int ticks = (int) Math.floor(seconds * 20);
        if (this instanceof class_1309 living) {
            ticks = (int) Math.ceil(ticks * living.method_5996(class_5134.field_51579).method_6194());
        }
        fireTicks = Math.max(fireTicks, ticks);
    }

    /** One tick, as the game's: the entity grows older and its fire burns down. */
    public void method_5773() {
        field_6012++;
        if (fireTicks > 0) fireTicks--;
    }

    public class_8109 method_48923() { return new class_8109(); }

    /** Moves the entity, into another world if asked. */
    public boolean method_48105(class_3218 target, double x, double y, double z, Set<?> flags, float yaw, float pitch,
                                boolean resetCamera) {
        // The same object moves worlds, joining the target's list unless a player; the game copies
        // non-players into a new entity.
        if (target != world) {
            if (world != null) world.entities.remove(this);
            world = target;
            if (!(this instanceof class_3222)) target.entities.add(this);
        }
        method_5814(x, y, z);
        this.yaw = yaw;
        this.pitch = pitch;
        return true;
    }
}
