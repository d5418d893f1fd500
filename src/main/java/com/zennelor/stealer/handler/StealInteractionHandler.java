package com.zennelor.stealer.handler;

import com.zennelor.stealer.client.StealAnimationManager;
import com.zennelor.stealer.logic.StealChannelManager;
import com.zennelor.stealer.logic.StealLogic;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.player.Player;
import net.neoforged.neoforge.event.entity.player.PlayerInteractEvent;

/**
 * Starts a steal when a player right-clicks a mob that has equipment: the channel on the server,
 * the animation on the client.
 */
public final class StealInteractionHandler {

    private StealInteractionHandler() {}

    public static void handleEntityInteract(PlayerInteractEvent.EntityInteract event) {
        if (!(event.getTarget() instanceof Mob mob) || !StealLogic.hasStealableEquipment(mob)) return;

        Player player = event.getEntity();
        if (event.getLevel().isClientSide()) {
            // One animation at a time for the local player.
            if (!StealAnimationManager.isLocalPlayerLocked()) {
                StealAnimationManager.startAnimation(player, mob);
            }
        } else if (player instanceof ServerPlayer serverPlayer && !StealChannelManager.isChanneling(serverPlayer.getUUID())) {
            StealChannelManager.startChannel(serverPlayer, mob, event.getHand());
        }

        // The click is used up by the steal, so no other interaction with the mob runs.
        event.setCanceled(true);
        event.setCancellationResult(InteractionResult.SUCCESS);
    }
}
