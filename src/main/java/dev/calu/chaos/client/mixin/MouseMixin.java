/*
 * Replaces the class_11910 argument of class_312's method_1601 before the method body runs. When
 * ClientEffectManager.swapMouseButtons is set, buttons 0 and 1 trade places.
 */
package dev.calu.chaos.client.mixin;

import dev.calu.chaos.client.ClientEffectManager;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_11910;
import net.minecraft.class_312;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.ModifyVariable;

@Environment(EnvType.CLIENT)
@Mixin(class_312.class)
public class MouseMixin {
    @ModifyVariable(method = "method_1601", at = @At("HEAD"), argsOnly = true)
    private class_11910 chaos$swapButtons(class_11910 input) {
        if (ClientEffectManager.swapMouseButtons) {
            // Any other comp_4801 value passes through as the same object. comp_4797 is carried
            // into the new object unchanged.
            if (input.comp_4801() == 0) return new class_11910(1, input.comp_4797());
            if (input.comp_4801() == 1) return new class_11910(0, input.comp_4797());
        }
        return input;
    }
}
