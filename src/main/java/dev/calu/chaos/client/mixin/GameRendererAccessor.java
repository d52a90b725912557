/*
 * Lets client code call method_62904 of class_757 through chaos$setPostProcessor with a class_2960
 * argument; Mixin generates the body when the class loads.
 */
package dev.calu.chaos.client.mixin;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_2960;
import net.minecraft.class_757;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Invoker;

@Environment(EnvType.CLIENT)
@Mixin(class_757.class)
public interface GameRendererAccessor {
    @Invoker("method_62904")
    void chaos$setPostProcessor(class_2960 id);
}
