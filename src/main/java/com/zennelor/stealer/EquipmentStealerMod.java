package com.zennelor.stealer;

import com.zennelor.stealer.handler.StealInteractionHandler;
import com.zennelor.stealer.logic.StealChannelManager;

import net.minecraft.server.level.ServerPlayer;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.common.Mod;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.living.LivingIncomingDamageEvent;
import net.neoforged.neoforge.event.entity.player.PlayerInteractEvent;
import net.neoforged.neoforge.event.tick.ServerTickEvent;

/**
 * Entry point of the {@code equipment_stealer} mod for NeoForge.
 *
 * <p>Registers the entity-interaction, server-tick and incoming-damage listeners on the
 * game event bus and delegates them to {@link StealInteractionHandler} and
 * {@link StealChannelManager}.
 */
@Mod(EquipmentStealerMod.MOD_ID)
public final class EquipmentStealerMod {

    public static final String MOD_ID = "equipment_stealer";

    public EquipmentStealerMod(IEventBus modEventBus) {
        // These are game events, so they go on NeoForge.EVENT_BUS rather than the mod bus.
        NeoForge.EVENT_BUS.addListener(this::onEntityInteract);
        NeoForge.EVENT_BUS.addListener(this::onServerTick);
        NeoForge.EVENT_BUS.addListener(this::onLivingIncomingDamage);
    }

    private void onEntityInteract(PlayerInteractEvent.EntityInteract event) {
        StealInteractionHandler.handleEntityInteract(event);
    }

    /**
     * Post runs once per server tick, after the levels have ticked.
     */
    private void onServerTick(ServerTickEvent.Post event) {
        StealChannelManager.tick(event.getServer());
    }

    private void onLivingIncomingDamage(LivingIncomingDamageEvent event) {
        // A mob currently being stolen from cannot take damage from anyone
        if (StealChannelManager.isMobBeingStolenFrom(event.getEntity().getId())) {
            event.setCanceled(true);
            return;
        }

        // A protected player cannot take damage from the mob being stolen from
        if (event.getEntity() instanceof ServerPlayer player) {
            // Environmental damage has no causing entity, and the null check keeps it away from
            // the id lookup.
            if (event.getSource().getEntity() != null && StealChannelManager.isPlayerProtectedFromMob(player.getUUID(), event.getSource().getEntity().getId())) {
                event.setCanceled(true);
                return;
            }
            // The direct entity can differ from the causing entity, as with a projectile and its
            // shooter, so protection also applies when the registered id is the direct attacker's.
            if (event.getSource().getDirectEntity() != null && StealChannelManager.isPlayerProtectedFromMob(player.getUUID(), event.getSource().getDirectEntity().getId())) {
                event.setCanceled(true);
            }
        }
    }
}
