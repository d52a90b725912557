// Stand-in for Minecraft's BlockHitResult (intermediary class_3965): the block that was used.
package net.minecraft;

public record class_3965(class_2338 method_17777) {
}
