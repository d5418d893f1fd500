package com.zennelor.stealer.client;

import com.zennelor.stealer.EquipmentStealerMod;

import net.minecraft.client.Minecraft;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.common.Mod;
import net.neoforged.neoforge.client.event.ClientTickEvent;
import net.neoforged.neoforge.client.event.SubmitCustomGeometryEvent;
import net.neoforged.neoforge.common.NeoForge;

/**
 * Client entry point of the {@code equipment_stealer} mod for NeoForge.
 *
 * <p>Drives {@link StealAnimationManager}: ticks the animations after each client tick and draws
 * the stolen items each frame.
 */
@Mod(value = EquipmentStealerMod.MOD_ID, dist = Dist.CLIENT)
public final class EquipmentStealerClient {

    public EquipmentStealerClient(IEventBus modEventBus) {
        // These are game events, so they go on NeoForge.EVENT_BUS rather than the mod bus.
        NeoForge.EVENT_BUS.addListener(this::onClientTick);
        NeoForge.EVENT_BUS.addListener(this::onSubmitCustomGeometry);
    }

    private void onClientTick(ClientTickEvent.Post event) {
        StealAnimationManager.tickClient(Minecraft.getInstance());
    }

    private void onSubmitCustomGeometry(SubmitCustomGeometryEvent event) {
        StealAnimationManager.render3D(event);
    }
}
