/*
 * Runs a timed steal attempt between a player and a mob on the server. startChannel freezes the
 * mob, turns it toward the player and records one entry per player in a shared map. tick, called
 * from outside once per server tick, holds both in place, re-aims the mob and counts down, then
 * calls StealLogic.executeSteal when the count reaches zero. The exits in tick and cancelChannel
 * write the mob's saved AI and invulnerability flags back wherever the mob can be found. The query
 * methods let other code check whether a player or mob is part of a channel.
 */
package com.zennelor.stealer.logic;

import java.util.Iterator;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.phys.Vec3;

/**
 * Обрабатывает 2.5-секундный канал кражи.
 * Цель и игрок заблокированы на месте, цель поворачивается к игроку.
 */
public final class StealChannelManager {

    /**
     * Decremented once per tick call, so with 50 the steal runs on the 50th tick after
     * startChannel.
     */
    public static final int CHANNEL_TICKS = 50; // 2.5 секунды

    private static final class ActiveChannel {
        final UUID playerUuid;
        /**
         * Stored as an entity id, not a reference, so the mob is looked up again each tick and a
         * removed mob simply fails the lookup.
         */
        final int mobId;
        final InteractionHand hand;
        /**
         * These hold the mob's state from before any channel changed it, so every exit path that
         * restores the mob returns it to that state.
         */
        final boolean prevNoAi;
        final boolean prevInvulnerable;
        /**
         * Player position when the channel began; tick pulls the player back here.
         */
        final double playerStartX, playerStartY, playerStartZ;
        /**
         * Recomputed on every tick, because the player's eye position can change.
         */
        float targetYaw;
        float targetPitch;
        int remainingTicks;

        ActiveChannel(UUID playerUuid, int mobId, InteractionHand hand,
                      boolean prevNoAi, boolean prevInvulnerable,
                      double sx, double sy, double sz,
                      float yaw, float pitch, int ticks) {
            this.playerUuid = playerUuid;
            this.mobId = mobId;
            this.hand = hand;
            this.prevNoAi = prevNoAi;
            this.prevInvulnerable = prevInvulnerable;
            this.playerStartX = sx;
            this.playerStartY = sy;
            this.playerStartZ = sz;
            this.targetYaw = yaw;
            this.targetPitch = pitch;
            this.remainingTicks = ticks;
        }
    }

    // playerUuid -> channel
    private static final Map<UUID, ActiveChannel> ACTIVE_CHANNELS = new ConcurrentHashMap<>();

    private StealChannelManager() {}

    public static boolean isChanneling(UUID playerUuid) {
        return ACTIVE_CHANNELS.containsKey(playerUuid);
    }

    /** True, если моб с данным id является целью какого-либо канала. */
    public static boolean isMobBeingStolenFrom(int mobId) {
        // Linear scan over all channels, so the cost grows with the number of channeling players.
        for (ActiveChannel channel : ACTIVE_CHANNELS.values()) {
            if (channel.mobId == mobId) return true;
        }
        return false;
    }

    /** True, если игрок playerUuid сейчас проводит канал против моба mobId. */
    public static boolean isPlayerProtectedFromMob(UUID playerUuid, int mobId) {
        ActiveChannel channel = ACTIVE_CHANNELS.get(playerUuid);
        // Only the exact mob of this player's own channel counts; a different mob, or no channel
        // at all, gives false.
        return channel != null && channel.mobId == mobId;
    }

    public static void startChannel(ServerPlayer player, Mob mob, InteractionHand hand) {
        // A null player or mob returns without recording a channel.
        if (player == null || mob == null) return;

        boolean prevNoAi = mob.isNoAi();
        boolean prevInv = mob.isInvulnerable();
        // A mob already in another player's channel is locked; that channel holds its earlier state.
        for (ActiveChannel other : ACTIVE_CHANNELS.values()) {
            if (other.mobId == mob.getId()) {
                prevNoAi = other.prevNoAi;
                prevInv = other.prevInvulnerable;
            }
        }

        // Блокировка AI и неуязвимость
        mob.setNoAi(true);
        // These writes come after the previous flags were read above. In the reverse order the
        // saved values would be the locked ones, and restoring them would leave the mob frozen.
        CompatHelper.setInvulnerable(mob, true);
        mob.setDeltaMovement(Vec3.ZERO);
        mob.setTarget(null);

        Vec3 mobEye = mob.getEyePosition();
        Vec3 playerEye = player.getEyePosition();
        double dx = playerEye.x - mobEye.x;
        double dy = playerEye.y - mobEye.y;
        double dz = playerEye.z - mobEye.z;
        double xzDist = Math.sqrt(dx * dx + dz * dz);

        // The 90-degree offset makes a player straight along +Z give yaw 0: dx 0 and dz 1 give
        // atan2 of 90 degrees, and 90 minus 90 is 0. Pitch is negated, so a player above the mob
        // gives a negative value: dy 1 over xzDist 1 gives -45.
        float targetYaw = (float) Math.toDegrees(Math.atan2(dz, dx)) - 90.0f;
        float targetPitch = (float) -Math.toDegrees(Math.atan2(dy, xzDist));

        mob.setYRot(targetYaw);
        mob.setYBodyRot(targetYaw);
        mob.setYHeadRot(targetYaw);
        mob.setXRot(targetPitch);
        // The fields are written as well as set through the setters, including the O copies, so
        // the current and previous body and head yaw all hold the same value.
        mob.yBodyRot = targetYaw;
        mob.yBodyRotO = targetYaw;
        mob.yHeadRot = targetYaw;
        mob.yHeadRotO = targetYaw;

        // Keyed by player UUID, so a second startChannel from the same player replaces the earlier
        // entry.
        ACTIVE_CHANNELS.put(player.getUUID(), new ActiveChannel(
                player.getUUID(), mob.getId(), hand,
                prevNoAi, prevInv,
                player.getX(), player.getY(), player.getZ(),
                targetYaw, targetPitch, CHANNEL_TICKS
        ));
    }

    /**
     * Removes the entry and gives the mob back the AI and invulnerability it had before startChannel.
     */
    public static void cancelChannel(MinecraftServer server, UUID playerUuid) {
        // Removing first makes a repeated call for the same player a no-op.
        ActiveChannel channel = ACTIVE_CHANNELS.remove(playerUuid);
        if (channel == null) return;
        // The mob's level is not stored, so every level is searched. If no level holds a Mob with
        // this id, the entry is still removed but no flags are written.
        for (ServerLevel sl : server.getAllLevels()) {
            if (sl.getEntity(channel.mobId) instanceof Mob m) {
                m.setNoAi(channel.prevNoAi);
                CompatHelper.setInvulnerable(m, channel.prevInvulnerable);
                break;
            }
        }
    }

    public static void tick(MinecraftServer server) {
        // Quick exit when no channel is active.
        if (ACTIVE_CHANNELS.isEmpty()) return;

        // ConcurrentHashMap iterators are weakly consistent, so cancelChannel can remove entries
        // through the map during this loop without a ConcurrentModificationException. The branches
        // that hold the mob remove through the iterator instead.
        Iterator<Map.Entry<UUID, ActiveChannel>> it = ACTIVE_CHANNELS.entrySet().iterator();
        while (it.hasNext()) {
            ActiveChannel channel = it.next().getValue();
            ServerPlayer player = server.getPlayerList().getPlayer(channel.playerUuid);
            if (player == null || !player.isAlive()) {
                // Игрок отключен/умер — восстанавливаем цель вручную
                cancelChannel(server, channel.playerUuid);
                continue;
            }

            var entity = player.level().getEntity(channel.mobId);
            // A mob that is gone, dead or in another level ends the channel. Where a level still
            // holds it, its flags are restored.
            if (!(entity instanceof Mob mob) || !mob.isAlive()) {
                cancelChannel(server, channel.playerUuid);
                continue;
            }

            // Reach is compared squared: 4.5 blocks gives a limit of 20.25, and 5.5 gives 30.25.
            double maxReach = player.isCreative() ? 5.5 : 4.5;
            if (player.distanceToSqr(mob) > maxReach * maxReach) {
                // The mob is already at hand here, so its flags are restored directly and the
                // entry is removed through the iterator instead of through cancelChannel.
                mob.setNoAi(channel.prevNoAi);
                CompatHelper.setInvulnerable(mob, channel.prevInvulnerable);
                it.remove();
                continue;
            }

            // Красть больше нечего — прерываем канал
            if (!StealLogic.hasStealableEquipment(mob)) {
                mob.setNoAi(channel.prevNoAi);
                CompatHelper.setInvulnerable(mob, channel.prevInvulnerable);
                it.remove();
                continue;
            }

            // Удерживаем игрока на старте, сохраняя гравитацию
            Vec3 pVel = player.getDeltaMovement();
            // Horizontal motion is zeroed and vertical motion is clamped to at most 0, so the
            // upward speed of a jump is dropped while falling continues.
            player.setDeltaMovement(0.0, Math.min(0.0, pVel.y), 0.0);
            // 0.05 is a squared distance, about 0.22 blocks. Drift below that is left alone, and
            // anything beyond it teleports the player back to the start.
            if (player.distanceToSqr(channel.playerStartX, channel.playerStartY, channel.playerStartZ) > 0.05) {
                player.teleportTo(channel.playerStartX, channel.playerStartY, channel.playerStartZ);
            }

            // Обновляем поворот цели к игроку
            Vec3 mobEye = mob.getEyePosition();
            Vec3 playerEye = player.getEyePosition();
            double dx = playerEye.x - mobEye.x;
            double dy = playerEye.y - mobEye.y;
            double dz = playerEye.z - mobEye.z;
            double xzDist = Math.sqrt(dx * dx + dz * dz);

            channel.targetYaw = (float) Math.toDegrees(Math.atan2(dz, dx)) - 90.0f;
            channel.targetPitch = (float) -Math.toDegrees(Math.atan2(dy, xzDist));

            // The mob's velocity is cleared on every tick, not only when the channel starts, and
            // its rotation uses the same math and field writes as startChannel.
            mob.setDeltaMovement(Vec3.ZERO);
            mob.setYRot(channel.targetYaw);
            mob.setYBodyRot(channel.targetYaw);
            mob.setYHeadRot(channel.targetYaw);
            mob.setXRot(channel.targetPitch);
            mob.yBodyRot = channel.targetYaw;
            mob.yBodyRotO = channel.targetYaw;
            mob.yHeadRot = channel.targetYaw;
            mob.yHeadRotO = channel.targetYaw;

            channel.remainingTicks--;
            // With 50 ticks the count reaches 0 on the 50th call. executeSteal runs before the
            // flags are restored, while the mob is still locked.
            if (channel.remainingTicks <= 0) {
                StealLogic.executeSteal(player, mob, channel.hand);

                // Восстанавливаем AI и неуязвимость цели
                mob.setNoAi(channel.prevNoAi);
                CompatHelper.setInvulnerable(mob, channel.prevInvulnerable);
                it.remove();
                continue;
            }
        }
    }
}
