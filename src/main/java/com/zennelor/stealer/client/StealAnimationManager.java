/*
 * Runs a client-side animation in which a player pulls an equipped item off a mob. startAnimation
 * takes the mob's first non-empty slot, turns the mob to face the player and stores an entry keyed
 * by the mob's entity id in a shared concurrent map. Each tick, tickClient holds the mob in place
 * and keeps it facing the player, spawns particles and one-shot sounds for each time phase, puts
 * the item back if the player leaves reach, and knocks the mob back once the duration is over.
 * render3D draws the copied stack each frame along the path from getItemPosition, and the query
 * methods read the same map. All timing is wall-clock milliseconds from System.currentTimeMillis.
 */
package com.zennelor.stealer.client;

import com.zennelor.stealer.logic.CompatHelper;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;

import java.util.Iterator;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.client.renderer.item.ItemModelResolver;
import net.minecraft.client.renderer.item.ItemStackRenderState;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.client.event.SubmitCustomGeometryEvent;

public final class StealAnimationManager {

    /**
     * Total length in milliseconds. The phase boundaries at 800, 1800 and 2200 are hardcoded in
     * getItemPosition, tickClient and render3D, so changing this value only stretches or cuts the
     * last 300 ms phase.
     */
    public static final long ANIMATION_DURATION = 2500L;

    /**
     * Per-mob animation state, created by startAnimation and then read and updated by tickClient,
     * render3D and the query methods.
     */
    private static final class AnimationEntry {
        final UUID playerUuid;
        final int mobId;
        final long startTime;
        final long duration;
        /**
         * Unit horizontal vector from mob to player, fixed when the animation starts so the path
         * keeps its direction even if the player moves.
         */
        final Vec3 horizontalDir;
        /**
         * hDir rotated 90 degrees about the vertical axis, giving the side axis used for the hand
         * offsets, the detach wobble and the spiral particles.
         */
        final Vec3 perp;
        /**
         * Copy of the removed stack, or EMPTY when the mob held nothing, in which case render3D
         * skips drawing and tickClient restores nothing.
         */
        final ItemStack stolenStack;
        /**
         * Null when no slot held an item.
         */
        final EquipmentSlot stolenSlot;

        /**
         * Recomputed every tick so the mob keeps facing the player while the player moves.
         */
        float targetYaw;
        float targetPitch;

        /**
         * One-shot flags, so each phase sound plays once even though its phase is checked on every
         * tick.
         */
        boolean snapSoundPlayed;
        boolean pullSoundPlayed;
        boolean reactionSoundPlayed;
        boolean finishSoundPlayed;

        AnimationEntry(UUID playerUuid, int mobId, long startTime, long duration,
                       Vec3 horizontalDir, Vec3 perp, ItemStack stolenStack,
                       EquipmentSlot stolenSlot, float targetYaw, float targetPitch) {
            this.playerUuid = playerUuid;
            this.mobId = mobId;
            this.startTime = startTime;
            this.duration = duration;
            this.horizontalDir = horizontalDir;
            this.perp = perp;
            this.stolenStack = stolenStack;
            this.stolenSlot = stolenSlot;
            this.targetYaw = targetYaw;
            this.targetPitch = targetPitch;
            this.snapSoundPlayed = false;
            this.pullSoundPlayed = false;
            this.reactionSoundPlayed = false;
            this.finishSoundPlayed = false;
        }
    }

    /**
     * Keyed by mob entity id, so each mob has at most one animation. The concurrent map lets
     * tickClient remove entries through its iterator while render3D and the queries read the map.
     */
    private static final Map<Integer, AnimationEntry> ACTIVE_ANIMATIONS = new ConcurrentHashMap<>();

    private StealAnimationManager() {
    }

    /**
     * True while the local player owns any entry whose elapsed time is within [0, duration).
     * Expired entries that tickClient has not yet removed do not count.
     */
    public static boolean isLocalPlayerLocked() {
        Minecraft client = Minecraft.getInstance();
        if (client.player == null || ACTIVE_ANIMATIONS.isEmpty()) {
            return false;
        }
        UUID localUuid = client.player.getUUID();
        for (AnimationEntry anim : ACTIVE_ANIMATIONS.values()) {
            if (anim.playerUuid.equals(localUuid)) {
                long elapsed = System.currentTimeMillis() - anim.startTime;
                if (elapsed >= 0 && elapsed < anim.duration) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Null inputs are ignored. Otherwise the stolen slot is chosen in this order: main hand,
     * offhand, then head, chest, legs and feet. A mob with nothing equipped still gets an entry,
     * with a null slot and an empty stack.
     */
    public static void startAnimation(Player player, Mob mob) {
        if (player == null || mob == null) return;

        EquipmentSlot stolenSlot = null;
        ItemStack stolenStack = ItemStack.EMPTY;

        if (!mob.getMainHandItem().isEmpty()) {
            stolenSlot = EquipmentSlot.MAINHAND;
            stolenStack = mob.getMainHandItem().copy();
        } else if (!mob.getOffhandItem().isEmpty()) {
            stolenSlot = EquipmentSlot.OFFHAND;
            stolenStack = mob.getOffhandItem().copy();
        } else {
            EquipmentSlot[] slots = { EquipmentSlot.HEAD, EquipmentSlot.CHEST, EquipmentSlot.LEGS, EquipmentSlot.FEET };
            for (EquipmentSlot slot : slots) {
                ItemStack s = mob.getItemBySlot(slot);
                if (!s.isEmpty()) {
                    stolenSlot = slot;
                    stolenStack = s.copy();
                    break;
                }
            }
        }

        // The item is cleared from the mob at once, so only the flying copy is visible. tickClient
        // puts the copy back if the player moves out of reach.
        if (stolenSlot != null && !stolenStack.isEmpty()) {
            mob.setItemSlot(stolenSlot, ItemStack.EMPTY);
        }

        // Turn the mob to face the player's eyes
        Vec3 mobEye = mob.getEyePosition();
        Vec3 playerEye = player.getEyePosition();
        double dx = playerEye.x - mobEye.x;
        double dy = playerEye.y - mobEye.y;
        double dz = playerEye.z - mobEye.z;
        double xzDist = Math.sqrt(dx * dx + dz * dz);
        // atan2 measures the angle from the +X axis, and subtracting 90 turns it into Minecraft
        // yaw, where 0 faces +Z. For example, a player straight along +Z gives dx=0, dz=1,
        // atan2=90 degrees and a yaw of 0.
        float targetYaw = (float) Math.toDegrees(Math.atan2(dz, dx)) - 90.0F;
        // Negated because Minecraft pitch is negative when looking up. A player 1 block higher and
        // 1 block away horizontally gives -45.
        float targetPitch = (float) -Math.toDegrees(Math.atan2(dy, xzDist));

        mob.setYRot(targetYaw);
        mob.setYBodyRot(targetYaw);
        mob.setYHeadRot(targetYaw);
        mob.setXRot(targetPitch);
        // The previous-tick fields (the O variants) are set as well, so rendering does not
        // interpolate from the old facing and show a visible turn.
        mob.yBodyRot = targetYaw;
        mob.yBodyRotO = targetYaw;
        mob.yHeadRot = targetYaw;
        mob.yHeadRotO = targetYaw;

        Vec3 mobPos = mob.position();
        Vec3 playerPos = player.position();
        // Y is zeroed so the path direction stays horizontal.
        Vec3 hDir = new Vec3(playerPos.x - mobPos.x, 0.0, playerPos.z - mobPos.z);
        double hLen = hDir.length();
        // When the player stands within 0.001 blocks of the mob horizontally, this falls back to
        // +Z instead of dividing by a near-zero length.
        hDir = (hLen > 0.001) ? hDir.scale(1.0 / hLen) : new Vec3(0, 0, 1);
        Vec3 perp = new Vec3(-hDir.z, 0, hDir.x);
        double pLen = perp.length();
        // Rotating a unit horizontal vector keeps its length at 1, so this guard only matters for
        // a zero-length vector.
        perp = (pLen > 0.001) ? perp.scale(1.0 / pLen) : new Vec3(1, 0, 0);

        // put replaces any earlier entry for the same mob, which restarts its timing and clears
        // its sound flags.
        ACTIVE_ANIMATIONS.put(mob.getId(), new AnimationEntry(
                player.getUUID(), mob.getId(), System.currentTimeMillis(),
                ANIMATION_DURATION, hDir, perp, stolenStack, stolenSlot, targetYaw, targetPitch
        ));

        Minecraft client = Minecraft.getInstance();
        if (client.level != null) {
            client.level.playLocalSound(mob.getX(), mob.getY(), mob.getZ(), SoundEvents.RESPAWN_ANCHOR_CHARGE, SoundSource.PLAYERS, 1.0F, 1.3F, false);
            client.level.playLocalSound(mob.getX(), mob.getY(), mob.getZ(), SoundEvents.ENCHANTMENT_TABLE_USE, SoundSource.PLAYERS, 0.9F, 1.1F, false);
        }
    }

    /**
     * World point where the stolen item begins. For example, a mob 1.95 blocks tall gives a CHEST
     * origin 1.2675 above its feet. The offhand sits 0.35 toward -perp and the final branch (main
     * hand, a null slot or any other slot) sits 0.35 toward +perp, and both are pushed 0.2 toward
     * the player.
     */
    public static Vec3 getEquipmentOrigin(Mob mob, EquipmentSlot slot, Vec3 perp, Vec3 hDir) {
        if (slot == EquipmentSlot.HEAD) {
            return mob.getEyePosition().add(0.0, 0.1, 0.0);
        } else if (slot == EquipmentSlot.CHEST) {
            return mob.position().add(0.0, mob.getBbHeight() * 0.65, 0.0);
        } else if (slot == EquipmentSlot.LEGS) {
            return mob.position().add(0.0, mob.getBbHeight() * 0.38, 0.0);
        } else if (slot == EquipmentSlot.FEET) {
            return mob.position().add(0.0, mob.getBbHeight() * 0.12, 0.0);
        } else if (slot == EquipmentSlot.OFFHAND) {
            Vec3 mobTorso = mob.position().add(0.0, mob.getBbHeight() * 0.62, 0.0);
            return mobTorso.add(perp.scale(-0.35)).add(hDir.scale(0.2));
        } else {
            Vec3 mobTorso = mob.position().add(0.0, mob.getBbHeight() * 0.62, 0.0);
            return mobTorso.add(perp.scale(0.35)).add(hDir.scale(0.2));
        }
    }

    /**
     * Origin and playerDest are rebuilt on every call from the live mob and player, so the path
     * follows both if they move. There are four phases: detach (0-800 ms), flight (800-1800 ms),
     * hover (1800-2200 ms) and absorb (2200 ms to the end).
     */
    public static Vec3 getItemPosition(AnimationEntry anim, Mob mob, Player player, long elapsed) {
        Vec3 origin = getEquipmentOrigin(mob, anim.stolenSlot, anim.perp, anim.horizontalDir);
        Vec3 look = player.getViewVector(1.0F);
        // Resting point 0.55 blocks along the player's view and 0.22 below the eyes.
        Vec3 playerDest = player.getEyePosition().add(look.scale(0.55)).add(0.0, -0.22, 0.0);

        if (elapsed < 800L) {
            // At p=1 the wobble, sin(6π), is 0 and the lift, sin(π/2)*0.22, is 0.22, so the detach
            // ends exactly at the detachEnd point used in the next phase and the item does not
            // jump.
            double p = elapsed / 800.0;
            // Three full side-to-side cycles of ±0.025 blocks along perp.
            double wobble = Math.sin(p * Math.PI * 6.0) * 0.025;
            double lift = Math.sin(p * Math.PI * 0.5) * 0.22;
            double detachForward = p * 0.35;
            return origin.add(anim.horizontalDir.scale(detachForward))
                    .add(0.0, lift, 0.0)
                    .add(anim.perp.scale(wobble));
        } else if (elapsed < 1800L) {
            double p = (elapsed - 800.0) / 1000.0;
            // Smoothstep easing: p=0.5 gives 0.5*0.5*(3-1)=0.5, the halfway point, with slow
            // starts and ends.
            double ease = p * p * (3.0 - 2.0 * p);
            // Upward arc that is 0 at both ends and peaks at 0.45 blocks when p=0.5.
            double arcY = Math.sin(p * Math.PI) * 0.45;
            Vec3 detachEnd = origin.add(anim.horizontalDir.scale(0.35)).add(0.0, 0.22, 0.0);
            return detachEnd.scale(1.0 - ease).add(playerDest.scale(ease)).add(0.0, arcY, 0.0);
        } else if (elapsed < 2200L) {
            double p = (elapsed - 1800.0) / 400.0;
            // One full bob of ±0.04 blocks over the 400 ms.
            double hover = Math.sin(p * Math.PI * 2.0) * 0.04;
            return playerDest.add(0.0, hover, 0.0);
        } else {
            double p = (elapsed - 2200.0) / 300.0;
            Vec3 absorbTarget = player.getEyePosition().add(look.scale(0.18)).add(0.0, -0.32, 0.0);
            // The blend factor p*1.2 is capped at 1, so the item reaches absorbTarget at p≈0.83,
            // about 2450 ms, and stays there.
            return playerDest.scale(1.0 - Math.min(1.0, p * 1.2)).add(absorbTarget.scale(Math.min(1.0, p * 1.2)));
        }
    }

    /**
     * Called once per client tick. Without a level or player, every entry is dropped and no items
     * are restored.
     */
    public static void tickClient(Minecraft client) {
        if (client.level == null || client.player == null) {
            ACTIVE_ANIMATIONS.clear();
            return;
        }
        if (ACTIVE_ANIMATIONS.isEmpty()) return;

        Iterator<Map.Entry<Integer, AnimationEntry>> it = ACTIVE_ANIMATIONS.entrySet().iterator();
        while (it.hasNext()) {
            AnimationEntry anim = it.next().getValue();
            Entity entity = client.level.getEntity(anim.mobId);

            // Entries for mobs that are unloaded, dead or not a Mob are removed without restoring
            // their item.
            if (!(entity instanceof Mob mob) || !mob.isAlive()) {
                it.remove();
                continue;
            }

            // Reach is 4.5 blocks, or 5.5 in creative. Squared distances are compared to avoid a
            // square root. Going out of reach cancels the steal and puts the copy back in its
            // slot.
            double maxReach = client.player.isCreative() ? 5.5 : 4.5;
            if (client.player.distanceToSqr(mob) > (maxReach * maxReach)) {
                if (anim.stolenSlot != null && !anim.stolenStack.isEmpty()) {
                    mob.setItemSlot(anim.stolenSlot, anim.stolenStack);
                }
                it.remove();
                continue;
            }

            long elapsed = System.currentTimeMillis() - anim.startTime;
            // Finishing effects: two sounds, a sweep particle at 55% of the mob's height and a
            // ring of 12 cloud particles spaced 30 degrees apart moving outward at 0.25. Then
            // knockback of strength 0.85 is applied using the mob-to-player horizontal offset, and
            // the entry is removed.
            if (elapsed >= anim.duration) {
                client.level.playLocalSound(mob.getX(), mob.getY(), mob.getZ(), SoundEvents.PLAYER_ATTACK_KNOCKBACK, SoundSource.PLAYERS, 1.1F, 1.0F, false);
                client.level.playLocalSound(mob.getX(), mob.getY(), mob.getZ(), SoundEvents.SKELETON_HURT, SoundSource.HOSTILE, 0.9F, 1.2F, false);
                client.level.addParticle(ParticleTypes.SWEEP_ATTACK, mob.getX(), mob.getY() + mob.getBbHeight() * 0.55, mob.getZ(), 0, 0, 0);
                for (int i = 0; i < 12; i++) {
                    double angle = i / 12.0 * Math.PI * 2.0;
                    double vx = Math.cos(angle) * 0.25;
                    double vz = Math.sin(angle) * 0.25;
                    client.level.addParticle(ParticleTypes.CLOUD, mob.getX(), mob.getY() + 0.3, mob.getZ(), vx, 0.04, vz);
                }
                mob.knockback(0.85, client.player.getX() - mob.getX(), client.player.getZ() - mob.getZ(), null, 0.0F);
                it.remove();
                continue;
            }

            Vec3 mobEye = mob.getEyePosition();
            Vec3 playerEye = client.player.getEyePosition();
            double dx = playerEye.x - mobEye.x;
            double dy = playerEye.y - mobEye.y;
            double dz = playerEye.z - mobEye.z;
            double xzDist = Math.sqrt(dx * dx + dz * dz);
            anim.targetYaw = (float) Math.toDegrees(Math.atan2(dz, dx)) - 90.0F;
            anim.targetPitch = (float) -Math.toDegrees(Math.atan2(dy, xzDist));

            // Zeroing velocity every tick holds the mob in place for the whole channel.
            mob.setDeltaMovement(Vec3.ZERO);
            mob.setYRot(anim.targetYaw);
            mob.setYBodyRot(anim.targetYaw);
            mob.setYHeadRot(anim.targetYaw);
            mob.setXRot(anim.targetPitch);
            mob.yBodyRot = anim.targetYaw;
            mob.yBodyRotO = anim.targetYaw;
            mob.yHeadRot = anim.targetYaw;
            mob.yHeadRotO = anim.targetYaw;

            Vec3 worldItemPos = getItemPosition(anim, mob, client.player, elapsed);
            // Current item-slot origin, used as the source point for the snap effects.
            Vec3 mobOrigin = getEquipmentOrigin(mob, anim.stolenSlot, anim.perp, anim.horizontalDir);

            if (elapsed < 800L) {
                client.level.addParticle(ParticleTypes.ENCHANT, worldItemPos.x + (Math.random() - 0.5) * 0.25, worldItemPos.y + (Math.random() - 0.5) * 0.25, worldItemPos.z + (Math.random() - 0.5) * 0.25, 0, 0.05, 0);
                client.level.addParticle(ParticleTypes.ENCHANTED_HIT, worldItemPos.x, worldItemPos.y, worldItemPos.z, 0, 0.02, 0);
                client.level.addParticle(ParticleTypes.ELECTRIC_SPARK, worldItemPos.x, worldItemPos.y, worldItemPos.z, (Math.random() - 0.5) * 0.06, 0.03, (Math.random() - 0.5) * 0.06);

            } else if (elapsed < 1800L) {
                // Same p as the flight phase in getItemPosition. The chime plays once p reaches
                // 0.15, 150 ms into the flight.
                double p = (elapsed - 800.0) / 1000.0;
                // Each phase sound fires on the first tick that lands in its phase. A phase
                // skipped entirely between two ticks never plays its sound.
                if (!anim.snapSoundPlayed) {
                    anim.snapSoundPlayed = true;
                    client.level.playLocalSound(mobOrigin.x, mobOrigin.y, mobOrigin.z, SoundEvents.CONDUIT_ACTIVATE, SoundSource.PLAYERS, 1.2F, 1.6F, false);
                    client.level.playLocalSound(mobOrigin.x, mobOrigin.y, mobOrigin.z, SoundEvents.ILLUSIONER_MIRROR_MOVE, SoundSource.PLAYERS, 1.0F, 1.6F, false);
                    for (int i = 0; i < 8; i++) {
                        client.level.addParticle(ParticleTypes.END_ROD, mobOrigin.x, mobOrigin.y, mobOrigin.z, (Math.random() - 0.5) * 0.1, 0.05 + Math.random() * 0.05, (Math.random() - 0.5) * 0.1);
                    }
                }
                if (!anim.pullSoundPlayed && p >= 0.15) {
                    anim.pullSoundPlayed = true;
                    client.level.playLocalSound(worldItemPos.x, worldItemPos.y, worldItemPos.z, SoundEvents.AMETHYST_BLOCK_CHIME, SoundSource.PLAYERS, 1.1F, 1.3F, false);
                }
                // 0.025 radians per millisecond, which is one turn about every 251 ms. The two
                // particles sit opposite each other on a 0.22-block circle in the plane of perp
                // and the vertical.
                double spiralAngle = elapsed * 0.025;
                Vec3 spiral1 = anim.perp.scale(Math.cos(spiralAngle) * 0.22).add(0.0, Math.sin(spiralAngle) * 0.22, 0.0);
                Vec3 spiral2 = anim.perp.scale(-Math.cos(spiralAngle) * 0.22).add(0.0, -Math.sin(spiralAngle) * 0.22, 0.0);
                client.level.addParticle(ParticleTypes.END_ROD, worldItemPos.x + spiral1.x, worldItemPos.y + spiral1.y, worldItemPos.z + spiral1.z, 0, 0.01, 0);
                client.level.addParticle(ParticleTypes.ENCHANT, worldItemPos.x + spiral2.x, worldItemPos.y + spiral2.y, worldItemPos.z + spiral2.z, 0, 0.02, 0);
                // The portal particle drifts back toward the mob, against hDir.
                client.level.addParticle(ParticleTypes.PORTAL, worldItemPos.x, worldItemPos.y, worldItemPos.z, -anim.horizontalDir.x * 0.12, 0.02, -anim.horizontalDir.z * 0.12);

            } else if (elapsed < 2200L) {
                if (!anim.reactionSoundPlayed) {
                    anim.reactionSoundPlayed = true;
                    client.level.playLocalSound(mob.getX(), mob.getY(), mob.getZ(), SoundEvents.SKELETON_HURT, SoundSource.HOSTILE, 0.7F, 1.3F, false);
                }
                client.level.addParticle(ParticleTypes.GLOW, worldItemPos.x + (Math.random() - 0.5) * 0.2, worldItemPos.y + (Math.random() - 0.5) * 0.2, worldItemPos.z + (Math.random() - 0.5) * 0.2, 0, 0.01, 0);
                client.level.addParticle(ParticleTypes.END_ROD, worldItemPos.x, worldItemPos.y, worldItemPos.z, 0, 0.005, 0);

            } else {
                // Played once at the start of the absorb phase, centred on the player, with 18
                // paired particle bursts. END_ROD particles move at half the GLOW velocity.
                if (!anim.finishSoundPlayed) {
                    anim.finishSoundPlayed = true;
                    client.level.playLocalSound(client.player.getX(), client.player.getY(), client.player.getZ(), SoundEvents.ITEM_PICKUP, SoundSource.PLAYERS, 1.0F, 1.1F, false);
                    client.level.playLocalSound(client.player.getX(), client.player.getY(), client.player.getZ(), SoundEvents.ARMOR_EQUIP_NETHERITE.value(), SoundSource.PLAYERS, 1.1F, 1.25F, false);
                    Vec3 look = client.player.getViewVector(1.0F);
                    Vec3 burstPos = client.player.getEyePosition().add(look.scale(0.4)).add(0.0, -0.2, 0.0);
                    for (int i = 0; i < 18; i++) {
                        double vx = (Math.random() - 0.5) * 0.25;
                        double vy = (Math.random() - 0.5) * 0.25;
                        double vz = (Math.random() - 0.5) * 0.25;
                        client.level.addParticle(ParticleTypes.GLOW, burstPos.x, burstPos.y, burstPos.z, vx, vy, vz);
                        client.level.addParticle(ParticleTypes.END_ROD, burstPos.x, burstPos.y, burstPos.z, vx * 0.5, vy * 0.5, vz * 0.5);
                    }
                }
            }
        }
    }

    /**
     * Called for each custom-geometry submission. The camera position comes from the event's
     * render state, or else from the main camera, and drawing is skipped if neither is available.
     * Items are translated by their world position minus the camera position.
     */
    public static void render3D(SubmitCustomGeometryEvent event) {
        if (ACTIVE_ANIMATIONS.isEmpty()) return;
        Minecraft client = Minecraft.getInstance();
        if (client.level == null || client.player == null) return;

        Vec3 camPos = null;
        if (event.getLevelRenderState() != null && event.getLevelRenderState().cameraRenderState != null) {
            camPos = event.getLevelRenderState().cameraRenderState.pos;
        }
        if (camPos == null && client.gameRenderer != null && client.gameRenderer.mainCamera() != null) {
            camPos = client.gameRenderer.mainCamera().position();
        }
        if (camPos == null) return;

        PoseStack poseStack = event.getPoseStack();
        SubmitNodeCollector collector = event.getSubmitNodeCollector();
        if (poseStack == null || collector == null) return;

        ItemModelResolver resolver = client.getItemModelResolver();
        if (resolver == null) return;

        long now = System.currentTimeMillis();

        for (AnimationEntry anim : ACTIVE_ANIMATIONS.values()) {
            if (anim.stolenStack == null || anim.stolenStack.isEmpty()) continue;
            long elapsed = now - anim.startTime;
            // Negative elapsed values and expired entries that tickClient has not yet removed are
            // skipped.
            if (elapsed < 0 || elapsed >= anim.duration) continue;

            Entity entity = client.level.getEntity(anim.mobId);
            if (!(entity instanceof Mob mob) || !mob.isAlive()) continue;

            Vec3 worldItemPos = getItemPosition(anim, mob, client.player, elapsed);
            double rx = worldItemPos.x - camPos.x;
            double ry = worldItemPos.y - camPos.y;
            double rz = worldItemPos.z - camPos.z;

            // Spin is 0.28 degrees per millisecond, a full turn about every 1286 ms, with a tilt
            // of ±18 degrees and a roll of ±12 degrees added.
            float spin = (float) ((elapsed * 0.28) % 360.0);
            float tilt = (float) (Math.sin(elapsed * 0.006) * 18.0);
            float roll = (float) (Math.cos(elapsed * 0.005) * 12.0);
            // The item grows from 0 to 0.72 over the first 200 ms (0.36 at 100 ms) and shrinks
            // during absorb to 15% of that by 2500 ms. For example, 2350 ms gives p=0.5 and
            // 0.72*0.575=0.414.
            float scale = 0.72F;
            if (elapsed < 200L) scale *= (elapsed / 200.0F);
            else if (elapsed >= 2200L) {
                float p = Math.min(1.0F, (elapsed - 2200L) / 300.0F);
                scale *= (1.0F - p * 0.85F);
            }

            // The pop in finally keeps the pose stack balanced even when rendering throws and the
            // exception is ignored.
            poseStack.pushPose();
            try {
                poseStack.translate(rx, ry, rz);
                CompatHelper.rotate(poseStack, Axis.YP, spin);
                CompatHelper.rotate(poseStack, Axis.XP, tilt);
                CompatHelper.rotate(poseStack, Axis.ZP, roll);
                poseStack.scale(scale, scale, scale);

                ItemStackRenderState itemState = new ItemStackRenderState();
                // The living-entity form is tried first, and updateForTopItem is used only if that
                // leaves the state empty.
                resolver.updateForLiving(itemState, anim.stolenStack, ItemDisplayContext.FIXED, mob);
                if (itemState.isEmpty()) {
                    resolver.updateForTopItem(itemState, anim.stolenStack, ItemDisplayContext.FIXED, client.level, null, anim.mobId);
                }
                if (!itemState.isEmpty()) {
                    itemState.submit(poseStack, collector, 15728880, OverlayTexture.NO_OVERLAY, 0);
                }
            } catch (Exception ignored) {
            } finally {
                poseStack.popPose();
            }
        }
    }

    /**
     * Returns elapsed/duration in [0, 1) for the first live entry owned by this player in map
     * iteration order, or -1 when there is none. For example, 1250 ms gives 0.5.
     */
    public static float getChannelProgress(Player player) {
        if (player == null || ACTIVE_ANIMATIONS.isEmpty()) return -1.0F;
        for (AnimationEntry anim : ACTIVE_ANIMATIONS.values()) {
            if (anim.playerUuid.equals(player.getUUID())) {
                long elapsed = System.currentTimeMillis() - anim.startTime;
                if (elapsed >= 0 && elapsed < anim.duration) {
                    return Math.min(1.0F, (float) elapsed / anim.duration);
                }
            }
        }
        return -1.0F;
    }

    /**
     * Removes the entry as soon as it is found expired, so this query also changes the map. A
     * negative elapsed time still counts as animating here.
     */
    public static boolean isAnimating(Entity entity) {
        if (entity == null || !entity.isAlive()) return false;
        AnimationEntry entry = ACTIVE_ANIMATIONS.get(entity.getId());
        if (entry == null) return false;
        if (System.currentTimeMillis() - entry.startTime >= entry.duration) {
            ACTIVE_ANIMATIONS.remove(entity.getId());
            return false;
        }
        return true;
    }
}
