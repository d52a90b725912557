/*
 * Exposes class_1548's static field_7224 through chaos$chargedTracker. Mixin replaces the throwing
 * body when the class loads.
 */
package dev.calu.chaos.mixin;

import net.minecraft.class_1548;
import net.minecraft.class_2940;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

@Mixin(class_1548.class)
public interface CreeperEntityAccessor {
    @Accessor("field_7224")
    static class_2940<Boolean> chaos$chargedTracker() {
        throw new AssertionError();
    }
}
