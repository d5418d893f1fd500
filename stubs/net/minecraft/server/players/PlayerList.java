// Stand-in for the game (Minecraft is not to be had here): only what equipment_stealer calls.
package net.minecraft.server.players;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.server.level.ServerPlayer;

public class PlayerList {
    private final Map<UUID, ServerPlayer> playersByUuid = new ConcurrentHashMap<>();

    /** Joins the player to the server and to its level. */
    public void placeNewPlayer(ServerPlayer player) {
        playersByUuid.put(player.getUUID(), player);
        player.level().addFreshEntity(player);
    }

    public void remove(ServerPlayer player) {
        playersByUuid.remove(player.getUUID());
    }

    public ServerPlayer getPlayer(UUID uuid) {
        return playersByUuid.get(uuid);
    }
}
