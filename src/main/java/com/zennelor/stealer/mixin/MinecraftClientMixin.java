/*
 * Hooks class_310 so that entities EquipmentStealerClient marks as targeted report true from
 * method_27022. method_1583 is also redirected to interact with a targeted stealable mob,
 * cancelling the normal path only when that interaction succeeds.
 */
package com.zennelor.stealer.mixin;

import com.zennelor.stealer.client.EquipmentStealerClient;

import net.minecraft.class_1268;
import net.minecraft.class_1269;
import net.minecraft.class_1297;
import net.minecraft.class_1308;
import net.minecraft.class_310;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(class_310.class)
public class MinecraftClientMixin {

    /**
     * Only targeted entities get a forced true. For all others the original method runs unchanged.
     */
    @Inject(method = "method_27022", at = @At("HEAD"), cancellable = true)
    private void onHasOutline(class_1297 entity, CallbackInfoReturnable<Boolean> cir) {
        if (EquipmentStealerClient.isTargeted(entity)) {
            cir.setReturnValue(true);
        }
    }

    @Inject(method = "method_1583", at = @At("HEAD"), cancellable = true)
    private void onDoItemUse(CallbackInfo ci) {
        class_310 client = (class_310) (Object) this;
        // If field_1724 or field_1761 is null, or method_6115 returns true, the original method
        // runs untouched.
        if (client.field_1724 == null || client.field_1761 == null || client.field_1724.method_6115()) return;

        class_1308 target = EquipmentStealerClient.getTargetedStealableMob(client);
        if (target != null) {
            class_1269 result = client.field_1761.method_2905(client.field_1724, target, class_1268.field_5808);
            // A result for which method_23665 returns false leaves ci uncancelled, so the normal
            // method_1583 logic still runs after the failed interaction.
            if (result.method_23665()) {
                client.field_1724.method_6104(class_1268.field_5808);
                ci.cancel();
            }
        }
    }
}
