/*
 * While StealAnimationManager reports the local player as locked, two injections into class_746
 * hold the player still. One runs after method_66282 and overwrites the values it set. The other
 * runs before method_6007 and clears the velocity.
 */
package com.zennelor.stealer.mixin;

import com.zennelor.stealer.client.StealAnimationManager;

import net.minecraft.class_10185;
import net.minecraft.class_243;
import net.minecraft.class_746;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(class_746.class)
public class ClientPlayerEntityMixin {

    /**
     * Runs at RETURN, so these assignments replace whatever method_66282 just computed rather than
     * being recomputed over.
     */
    @Inject(method = "method_66282", at = @At("RETURN"))
    private void onTickMovementInput(CallbackInfo ci) {
        if (StealAnimationManager.isLocalPlayerLocked()) {
            class_746 player = (class_746) (Object) this;
            player.field_3913.field_54155 = class_10185.field_54098;
            player.field_6212 = 0f;
            player.field_6250 = 0f;
            player.method_6100(false);
            player.method_5728(false);
        }
    }

    @Inject(method = "method_6007", at = @At("HEAD"))
    private void onTickMovement(CallbackInfo ci) {
        if (StealAnimationManager.isLocalPlayerLocked()) {
            class_746 player = (class_746) (Object) this;
            class_243 velocity = player.method_18798();
            // Horizontal velocity is zeroed and upward vertical velocity is clamped to zero while
            // falling is kept: a y of 0.42 becomes 0, and -0.3 stays -0.3.
            player.method_18800(0, Math.min(0, velocity.field_1351), 0);
        }
    }
}
