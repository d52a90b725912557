// Stand-in for Minecraft's LivingEntity (intermediary class_1309): health, effects, attributes and equipment.
// Damage fires Fabric's AFTER_DAMAGE, and AFTER_DEATH when health reaches 0, as the game does.
package net.minecraft;

import java.util.EnumMap;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import net.fabricmc.fabric.api.entity.event.v1.ServerLivingEntityEvents;

public class class_1309 extends class_1297 {
    private float health;
    public final Map<class_6880<class_1291>, class_1293> effects = new LinkedHashMap<>();
    private final Map<class_6880<class_1320>, class_1324> attributes = new HashMap<>();
    protected final Map<class_1304, class_1799> equipment = new EnumMap<>(class_1304.class);

    public class_1309(class_1299<?> type, class_1937 world) {
        super(type, world);
        this.health = method_6063();
    }

    public boolean method_6092(class_1293 effect) {
        // Replaces an effect of this type and returns true; the game may refuse it, and only
        // upgrades an existing effect that the new one betters.
        effects.put(effect.effect(), effect);
        return true;
    }

    public boolean method_6016(class_6880<class_1291> effect) { return effects.remove(effect) != null; }

    /** As the game's tick: each effect loses a tick and ends at 0; an infinite one (-1) stays. */
    @Override
    public void method_5773() {
        super.method_5773();
        effects.replaceAll((type, e) -> e.duration() == -1 ? e
                : new class_1293(type, e.duration() - 1, e.amplifier(), e.ambient(), e.showParticles(), e.showIcon()));
        effects.values().removeIf(e -> e.duration() == 0);
    }

    public class_1324 method_5996(class_6880<class_1320> attribute) {
        return attributes.computeIfAbsent(attribute, a -> new class_1324(a.comp_349().defaultValue()));
    }

    public float method_6032() { return health; }

    public float method_6063() { return (float) method_5996(class_5134.field_23716).method_6194(); }

    public void method_6033(float health) { this.health = Math.max(0, Math.min(method_6063(), health)); }

    @Override
    public boolean method_5805() { return super.method_5805() && health > 0; }

    public class_1799 method_6118(class_1304 slot) { return equipment.getOrDefault(slot, class_1799.field_8037); }

    public void method_5673(class_1304 slot, class_1799 stack) { equipment.put(slot, stack); }

    public boolean method_64397(class_3218 world, class_1282 source, float amount) {
        if (!method_5805()) return false;
        // Takes the raw amount; the game first applies armor and other reductions.
        method_6033(health - amount);
        ServerLivingEntityEvents.AFTER_DAMAGE.invoker().afterDamage(this, source, amount, amount, false);
        if (health <= 0) ServerLivingEntityEvents.AFTER_DEATH.invoker().afterDeath(this, source);
        return true;
    }
}
