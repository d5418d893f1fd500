/*
 * Before each call of method_62424, offsets and tilts entities that StealAnimationManager
 * animates, then undoes that after the call and draws the stolen item. The head injection may call
 * method_22903 and then translate and rotate. It records on a per-thread stack whether it did so.
 * The return injection pops that record to decide whether to call method_22909, so the two
 * injections must pair one-to-one.
 */
package com.zennelor.stealer.mixin;

import com.zennelor.stealer.client.StealAnimationManager;

import java.util.ArrayDeque;
import java.util.Deque;

import net.minecraft.class_1297;
import net.minecraft.class_243;
import net.minecraft.class_4587;
import net.minecraft.class_4597;
import net.minecraft.class_7833;
import net.minecraft.class_898;

import org.joml.Vector3f;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(class_898.class)
public class EntityRenderDispatcherMixin {

    /**
     * Holds one flag per method_62424 call that is still running on this thread. If one entity
     * render triggers another, each return then pops the flag of its own head.
     */
    @Unique
    private static final ThreadLocal<Deque<Boolean>> RENDER_STACK =
            ThreadLocal.withInitial(ArrayDeque::new);

    @Inject(method = "method_62424(Lnet/minecraft/class_1297;DDDFLnet/minecraft/class_4587;Lnet/minecraft/class_4597;I)V", at = @At("HEAD"))
    private void onRenderHead(class_1297 entity, double x, double y, double z, float tickDelta,
                              class_4587 matrices, class_4597 vertexConsumers, int light, CallbackInfo ci) {
        class_243 offset = StealAnimationManager.getOffset(entity);
        float tilt = StealAnimationManager.getRecoilTilt(entity);
        // Tilts of 0.001 degrees or less count as none, so an entity with no offset and a
        // near-zero tilt skips method_22903 entirely.
        if (offset != null || tilt > 0.001f) {
            matrices.method_22903();
            if (offset != null) {
                matrices.method_22904(offset.field_1352, offset.field_1351, offset.field_1350);
            }
            if (tilt > 0.001f) {
                class_243 perp = StealAnimationManager.getPerp(entity);
                // A null perp skips only the rotation. The flag is still pushed as true because
                // method_22903 was already called.
                if (perp != null) {
                    // The axis takes perp's x and z with y forced to 0, and the rotation angle is
                    // the tilt in degrees.
                    matrices.method_22907(class_7833.method_46356(
                        new Vector3f((float)perp.field_1352, 0, (float)perp.field_1350)
                    ).rotationDegrees(tilt));
                }
            }
            RENDER_STACK.get().push(true);
        } else {
            RENDER_STACK.get().push(false);
        }
    }

    @Inject(method = "method_62424(Lnet/minecraft/class_1297;DDDFLnet/minecraft/class_4587;Lnet/minecraft/class_4597;I)V", at = @At("RETURN"))
    private void onRenderReturn(class_1297 entity, double x, double y, double z, float tickDelta,
                               class_4587 matrices, class_4597 vertexConsumers, int light, CallbackInfo ci) {
        Deque<Boolean> stack = RENDER_STACK.get();
        // Only pop the matrix if the matching head call pushed one
        if (!stack.isEmpty() && Boolean.TRUE.equals(stack.pop())) {
            matrices.method_22909();
        }

        // Runs for every entity, whether or not a transform was applied, and only after any
        // method_22909 call.
        StealAnimationManager.renderStolenItem(entity, x, y, z, tickDelta, matrices, vertexConsumers, light);
    }
}
