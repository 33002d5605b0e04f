/*
 * Hooks the start of ItemStack's hurt method and asks AfterdeathEvents whether this stack, used by
 * this player, should take no damage; when the answer is yes the call ends early and the rest of
 * the method does not run.
 */
package com.example.examplemod.mixin;

import com.example.examplemod.AfterdeathEvents;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.RandomSource;
import net.minecraft.world.item.ItemStack;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(ItemStack.class)
public abstract class ItemStackMixin {
    @Inject(method = "hurt", at = @At("HEAD"), cancellable = true)
    private void afterdeath$keepBoneStageWeaponDurability(int amount, RandomSource random, ServerPlayer player, CallbackInfoReturnable<Boolean> cir) {
        // Setting a return value on a cancellable head injection hands false back to the caller
        // and skips the original body.
        if (AfterdeathEvents.shouldPlayerItemIgnoreDamage((ItemStack) (Object) this, player)) {
            cir.setReturnValue(false);
        }
    }
}
