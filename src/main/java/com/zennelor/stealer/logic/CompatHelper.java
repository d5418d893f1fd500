/*
 * Gives callers one stable entry point for four entity and rendering operations whose method or
 * field names differ between game versions. The static initializer looks up each candidate once by
 * reflection and keeps null for any that is absent. Each public method then tries its candidates
 * in a fixed preference order and stops at the first call that completes. Every failure is
 * swallowed, so a call where no candidate works does nothing instead of throwing.
 */
package com.zennelor.stealer.logic;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;

import java.lang.invoke.MethodHandle;
import java.lang.invoke.MethodHandles;
import java.lang.reflect.Field;
import java.lang.reflect.Method;

import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;

import org.joml.Quaternionfc;

/**
 * Обёртки для API, менявшихся между Minecraft 26.2 и 26.3.
 * Методы и поля разрешаются через рефлексию в рантайме — компилятор не привязывается
 * к конкретной версии; при отсутствии варианта используется следующий доступный.
 */
public final class CompatHelper {

    // setPermanentlyInvulnerable(boolean), иначе setInvulnerable(boolean)
    private static final MethodHandle SET_PERM_INVULN;
    private static final MethodHandle SET_INVULN;

    // 26.2: swing(Hand) / swing(Hand, boolean); 26.3: swing(Hand, SwingAnimation, boolean)
    private static final MethodHandle SWING_26_3;
    private static final MethodHandle SWING_26_2_BOOL;
    private static final MethodHandle SWING_26_2_VOID;
    /** SwingAnimation.DEFAULT; null, если класса SwingAnimation нет. */
    private static final Object DEFAULT_SWING_ANIM;

    // rotateDegrees(Axis, float), иначе mulPose(Quaternionfc)
    private static final MethodHandle ROTATE_DEGREES;
    private static final MethodHandle MUL_POSE_QUAT;

    // syncVelocity, иначе hurtMarked
    private static final Field SYNC_VELOCITY_FIELD;
    private static final Field HURT_MARKED_FIELD;

    static {
        // This lookup can only unreflect members that are accessible from this class. The members
        // are found through getMethod, which returns only public methods, inherited ones included.
        MethodHandles.Lookup lookup = MethodHandles.lookup();

        // --- invulnerability ---
        MethodHandle setPerm = null;
        MethodHandle setInv = null;
        // Each lookup has its own try, so one missing member cannot stop the others from being
        // resolved. Catching Throwable also covers linkage errors, not just NoSuchMethodException.
        try {
            Method m = Entity.class.getMethod("setPermanentlyInvulnerable", boolean.class);
            setPerm = lookup.unreflect(m);
        } catch (Throwable ignored) {}
        try {
            Method m = Entity.class.getMethod("setInvulnerable", boolean.class);
            setInv = lookup.unreflect(m);
        } catch (Throwable ignored) {}
        SET_PERM_INVULN = setPerm;
        SET_INVULN = setInv;

        // --- swing ---
        MethodHandle s263 = null;
        Object defaultAnim = null;
        // The class, its DEFAULT constant and the three-argument swing are resolved in a single
        // try. If the method lookup alone fails, defaultAnim is still set while s263 stays null,
        // which is why swing checks both before using the newer form.
        try {
            Class<?> animClass = Class.forName("net.minecraft.world.item.component.SwingAnimation");
            defaultAnim = animClass.getField("DEFAULT").get(null);
            Method m = LivingEntity.class.getMethod("swing", InteractionHand.class, animClass, boolean.class);
            s263 = lookup.unreflect(m);
        } catch (Throwable ignored) {}
        SWING_26_3 = s263;
        DEFAULT_SWING_ANIM = defaultAnim;

        MethodHandle s262b = null;
        MethodHandle s262v = null;
        try {
            Method m = LivingEntity.class.getMethod("swing", InteractionHand.class, boolean.class);
            s262b = lookup.unreflect(m);
        } catch (Throwable ignored) {}
        try {
            Method m = LivingEntity.class.getMethod("swing", InteractionHand.class);
            s262v = lookup.unreflect(m);
        } catch (Throwable ignored) {}
        SWING_26_2_BOOL = s262b;
        SWING_26_2_VOID = s262v;

        // --- rotate (PoseStack) ---
        MethodHandle rotDeg = null;
        MethodHandle mulQuat = null;
        try {
            Method m = PoseStack.class.getMethod("rotateDegrees", Axis.class, float.class);
            rotDeg = lookup.unreflect(m);
        } catch (Throwable ignored) {}
        try {
            Method m = PoseStack.class.getMethod("mulPose", Quaternionfc.class);
            mulQuat = lookup.unreflect(m);
        } catch (Throwable ignored) {}
        ROTATE_DEGREES = rotDeg;
        MUL_POSE_QUAT = mulQuat;

        // --- velocity sync ---
        Field syncVel = null;
        Field hurtMark = null;
        // getField finds only public fields, inherited ones included; markVelocityChanged later
        // writes them with Field.setBoolean.
        try { syncVel = Entity.class.getField("syncVelocity"); } catch (Throwable ignored) {}
        try { hurtMark = Entity.class.getField("hurtMarked"); } catch (Throwable ignored) {}
        SYNC_VELOCITY_FIELD = syncVel;
        HURT_MARKED_FIELD = hurtMark;
    }

    /**
     * Static-only holder; it is never instantiated.
     */
    private CompatHelper() {}

    /**
     * A null entity is ignored. If the preferred handle throws, control falls through to the
     * second one, so each candidate is tried at most once per call.
     */
    public static void setInvulnerable(Entity entity, boolean invulnerable) {
        if (entity == null) return;
        if (SET_PERM_INVULN != null) {
            try { SET_PERM_INVULN.invoke(entity, invulnerable); return; } catch (Throwable ignored) {}
        }
        if (SET_INVULN != null) {
            try { SET_INVULN.invoke(entity, invulnerable); } catch (Throwable ignored) {}
        }
    }

    public static void swing(LivingEntity entity, InteractionHand hand) {
        if (entity == null) return;
        // The newer form needs both the handle and the DEFAULT value. It passes true as its
        // boolean argument, the same value the two-argument fallback receives.
        if (SWING_26_3 != null && DEFAULT_SWING_ANIM != null) {
            try {
                SWING_26_3.invoke(entity, hand, DEFAULT_SWING_ANIM, true);
                return;
            } catch (Throwable ignored) {}
        }
        if (SWING_26_2_BOOL != null) {
            try { SWING_26_2_BOOL.invoke(entity, hand, true); return; } catch (Throwable ignored) {}
        }
        if (SWING_26_2_VOID != null) {
            try { SWING_26_2_VOID.invoke(entity, hand); } catch (Throwable ignored) {}
        }
    }

    /**
     * A null stack or axis makes this a no-op.
     */
    public static void rotate(PoseStack poseStack, Axis axis, float degrees) {
        if (poseStack == null || axis == null) return;
        if (ROTATE_DEGREES != null) {
            try { ROTATE_DEGREES.invoke(poseStack, axis, degrees); return; } catch (Throwable ignored) {}
        }
        if (MUL_POSE_QUAT != null) {
            // The quaternion is built only on this fallback path, from the same axis and degrees,
            // so both paths rotate by the same angle.
            try { MUL_POSE_QUAT.invoke(poseStack, axis.rotationDegrees(degrees)); } catch (Throwable ignored) {}
        }
    }

    /**
     * Sets whichever flag exists to true; nothing here ever resets it.
     */
    public static void markVelocityChanged(Entity entity) {
        if (entity == null) return;
        if (SYNC_VELOCITY_FIELD != null) {
            try { SYNC_VELOCITY_FIELD.setBoolean(entity, true); return; } catch (Throwable ignored) {}
        }
        if (HURT_MARKED_FIELD != null) {
            try { HURT_MARKED_FIELD.setBoolean(entity, true); } catch (Throwable ignored) {}
        }
    }
}
