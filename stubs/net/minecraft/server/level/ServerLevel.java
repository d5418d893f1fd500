// Stand-in for the game (Minecraft is not to be had here): only what equipment_stealer calls.
package net.minecraft.server.level;

import net.minecraft.world.level.Level;

public class ServerLevel extends Level {
    public ServerLevel() {
        super(false);
    }
}
