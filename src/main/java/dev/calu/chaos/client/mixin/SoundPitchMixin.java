/*
 * Multiplies the float that class_1102's method_4782 returns by
 * ClientEffectManager.soundPitchFactor.
 */
package dev.calu.chaos.client.mixin;

import dev.calu.chaos.client.ClientEffectManager;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_1102;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Environment(EnvType.CLIENT)
@Mixin(class_1102.class)
public class SoundPitchMixin {
    @Inject(method = "method_4782", at = @At("RETURN"), cancellable = true)
    private void chaos$warpPitch(CallbackInfoReturnable<Float> cir) {
        float factor = ClientEffectManager.soundPitchFactor;
        // A factor of exactly 1.0 leaves the return value untouched. Otherwise a result of 1.0
        // with factor 0.5 becomes 0.5.
        if (factor != 1.0F) cir.setReturnValue(cir.getReturnValueF() * factor);
    }
}
