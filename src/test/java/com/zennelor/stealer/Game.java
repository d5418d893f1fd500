/*
 * Plays the game's side of NeoForge for the tests. A static initializer constructs the mod's two
 * entry classes once, so every test posts to a bus that already holds their listeners. post and
 * interact put events on NeoForge.EVENT_BUS and hand them back, so tests can check cancellation
 * and result. joinPlayer, mob and holds build and inspect the world.
 */
package com.zennelor.stealer;

import com.zennelor.stealer.client.EquipmentStealerClient;

import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.neoforged.bus.api.BusBuilder;
import net.neoforged.bus.api.Event;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.player.PlayerInteractEvent;
import net.neoforged.neoforge.event.tick.ServerTickEvent;

/** Plays NeoForge's part for the tests: the mod is constructed once, events go on the game bus. */
final class Game {
    /**
     * Shared Item instances: holds compares items by identity, so tests must pass these same
     * objects.
     */
    static final Item SWORD = new Item("iron_sword");
    static final Item HELMET = new Item("iron_helmet");

    static {
        // Runs once, when Game is first used, so the listeners are registered a single time for
        // all the test classes.
        var modBus = BusBuilder.builder().build();
        new EquipmentStealerMod(modBus);
        new EquipmentStealerClient(modBus);
    }

    private Game() {}

    static <T extends Event> T post(T event) {
        return NeoForge.EVENT_BUS.post(event);
    }

    static PlayerInteractEvent.EntityInteract interact(Player player, Entity target) {
        // The main hand, as a real right-click would use; the returned event carries the
        // cancellation and its result.
        return post(new PlayerInteractEvent.EntityInteract(player, InteractionHand.MAIN_HAND, target));
    }

    static void serverTicks(MinecraftServer server, int count) {
        for (int i = 0; i < count; i++) post(new ServerTickEvent.Post(server));
    }

    static ServerPlayer joinPlayer(MinecraftServer server) {
        ServerPlayer player = new ServerPlayer(server.overworld());
        server.getPlayerList().placeNewPlayer(player);
        return player;
    }

    /** A mob two blocks from the origin along +Z, holding the given items in the given slots. */
    static Mob mob(Level level, Object... slotsAndItems) {
        // slotsAndItems alternates slot and item. For example, (MAINHAND, SWORD, HEAD, HELMET)
        // fills two slots. It needs an even count of the right types for the casts and i + 1.
        Mob mob = new Mob(level);
        mob.setPos(0.0, 0.0, 2.0);
        for (int i = 0; i < slotsAndItems.length; i += 2) {
            mob.setItemSlot((EquipmentSlot) slotsAndItems[i], new ItemStack((Item) slotsAndItems[i + 1]));
        }
        level.addFreshEntity(mob);
        return mob;
    }

    static boolean holds(Player player, Item item) {
        // Checks every slot by item identity, so any stack of the item counts, whatever its size.
        for (int i = 0; i < player.getInventory().getContainerSize(); i++) {
            if (player.getInventory().getItem(i).getItem() == item) return true;
        }
        return false;
    }
}
