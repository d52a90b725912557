/*
 * After class_743's method_3129 finishes, rewrites the input state it produced using flags read
 * from ClientEffectManager. When either swap flag is set, the four directional booleans in
 * field_54155 are exchanged pairwise, and the matching component of the field_55868 vector is
 * negated so the booleans and the vector agree. Drift runs afterwards and sees the swapped values.
 */
package dev.calu.chaos.client.mixin;

import dev.calu.chaos.client.ClientEffectManager;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_10185;
import net.minecraft.class_241;
import net.minecraft.class_743;
import net.minecraft.class_744;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Environment(EnvType.CLIENT)
@Mixin(class_743.class)
public abstract class KeyboardInputMixin extends class_744 {

    @Inject(method = "method_3129", at = @At("TAIL"))
    private void chaos$scrambleMovement(CallbackInfo ci) {
        boolean lr = ClientEffectManager.swapLeftRight;
        boolean fb = ClientEffectManager.swapForwardBack;
        if (lr || fb) {
            // The record is rebuilt rather than edited, and comp_3163 to comp_3165 are copied
            // unchanged. For example, with fb set and only the comp_3160 key held, f becomes true
            // and b false.
            boolean f = fb ? this.field_54155.comp_3160() : this.field_54155.comp_3159();
            boolean b = fb ? this.field_54155.comp_3159() : this.field_54155.comp_3160();
            boolean l = lr ? this.field_54155.comp_3162() : this.field_54155.comp_3161();
            boolean r = lr ? this.field_54155.comp_3161() : this.field_54155.comp_3162();
            this.field_54155 = new class_10185(f, b, l, r,
                    this.field_54155.comp_3163(), this.field_54155.comp_3164(), this.field_54155.comp_3165());
            // Negating field_1343 mirrors the left/right axis and negating field_1342 mirrors
            // forward/back, so (0.0, -1.0) becomes (0.0, 1.0) when only fb is set.
            this.field_55868 = new class_241(
                    lr ? -this.field_55868.field_1343 : this.field_55868.field_1343,
                    fb ? -this.field_55868.field_1342 : this.field_55868.field_1342);
        }

        // Drift: force forward movement whenever the player isn't already moving forward
        if (ClientEffectManager.drift && this.field_55868.field_1342 <= 0.001F) {
            this.field_54155 = new class_10185(
                    true,
                    this.field_54155.comp_3160(),
                    this.field_54155.comp_3161(),
                    this.field_54155.comp_3162(),
                    this.field_54155.comp_3163(),
                    this.field_54155.comp_3164(),
                    this.field_54155.comp_3165());
            // Because the test is field_1342 <= 0.001, a backward value such as -1.0 also triggers
            // drift. field_1343 is kept, so the sideways value survives.
            this.field_55868 = new class_241(this.field_55868.field_1343, 1.0F);
        }
    }
}
