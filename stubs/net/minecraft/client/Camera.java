// Stand-in for the game (Minecraft is not to be had here): only what equipment_stealer calls.
package net.minecraft.client;

import net.minecraft.world.phys.Vec3;

/** A first-person camera: at the local player's eyes. */
public class Camera {
    public Vec3 position() {
        Minecraft client = Minecraft.getInstance();
        return client.player == null ? Vec3.ZERO : client.player.getEyePosition();
    }
}
