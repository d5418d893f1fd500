/*
 * Checks the server half of a steal through posted clicks, damage events and server ticks. A
 * right-click starts a channel that freezes and turns the mob and holds the player. After 50 ticks
 * the channel moves the first item in steal order to the player and gives the mob back its flags.
 * Other tests cover damage protection, mobs with nothing to take, one channel per player, leaving
 * reach, a player leaving or dying, direct cancellation, two players on one mob, and a full
 * inventory. Each test builds its own server and player.
 */
package com.zennelor.stealer;

import static com.zennelor.stealer.Game.*;
import static org.junit.jupiter.api.Assertions.*;

import com.zennelor.stealer.logic.StealChannelManager;

import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.event.entity.living.LivingIncomingDamageEvent;

import org.junit.jupiter.api.Test;

class StealServerTest {
    private final MinecraftServer server = new MinecraftServer();
    private final ServerPlayer player = joinPlayer(server);

    /**
     * Posts the damage event and reports whether a listener cancelled it.
     */
    private static boolean damageCancelled(LivingEntity target, DamageSource source) {
        return post(new LivingIncomingDamageEvent(target, source)).isCanceled();
    }

    @Test
    void channelOf50TicksMovesTheFirstItemToThePlayer() {
        Mob zombie = mob(server.overworld(), EquipmentSlot.MAINHAND, SWORD, EquipmentSlot.HEAD, HELMET);
        // Invulnerable before the click, so the end can show the flag is restored to its earlier
        // value rather than cleared.
        zombie.setInvulnerable(true);

        var event = interact(player, zombie);
        assertTrue(event.isCanceled());
        assertEquals(InteractionResult.SUCCESS, event.getCancellationResult());
        assertTrue(StealChannelManager.isChanneling(player.getUUID()));
        assertTrue(zombie.isNoAi());
        assertTrue(zombie.isInvulnerable());
        assertEquals(-180.0F, zombie.yHeadRot, 1.0E-3F, "the mob at +Z turns to face the player at -Z");

        // The player is held at the start: a drift is undone and a jump cancelled.
        player.setPos(0.0, 0.0, -1.0);
        player.setDeltaMovement(0.3, 0.4, 0.0);
        // 49 ticks leave the channel one short of its 50, so nothing is stolen yet; the single
        // tick after it completes the steal.
        serverTicks(server, 49);
        assertEquals(0.0, player.getZ());
        assertEquals(0.0, player.getDeltaMovement().y);
        assertFalse(holds(player, SWORD));

        serverTicks(server, 1);
        assertTrue(holds(player, SWORD));
        assertTrue(zombie.getMainHandItem().isEmpty());
        // Only the first slot in steal order, the main hand, is taken; the helmet waits for
        // another steal.
        assertEquals(HELMET, zombie.getItemBySlot(EquipmentSlot.HEAD).getItem());
        assertFalse(zombie.isNoAi());
        assertTrue(zombie.isInvulnerable(), "restored to what it was before the channel");
        assertFalse(StealChannelManager.isChanneling(player.getUUID()));
        // The swing and the velocity-change mark both follow the item move in executeSteal.
        assertEquals(InteractionHand.MAIN_HAND, player.swingingArm);
        assertTrue(zombie.hurtMarked);
        // executeSteal passes the player's position less the mob's, (0, -2) in x and z, and the
        // push goes the opposite way, so z velocity turns positive.
        assertTrue(zombie.getDeltaMovement().z > 0.0, "knocked away from the player");
    }

    @Test
    void channelProtectsTheMobAndThePlayerFromThatMobOnly() {
        Mob zombie = mob(server.overworld(), EquipmentSlot.MAINHAND, SWORD);
        Mob other = mob(server.overworld());
        interact(player, zombie);

        // The zombie is protected against every source tried, even one with no entity; the player
        // only against sources where the zombie is the direct or causing entity.
        assertTrue(damageCancelled(zombie, new DamageSource(player, player)));
        assertTrue(damageCancelled(zombie, new DamageSource(null, null)));
        assertTrue(damageCancelled(player, new DamageSource(null, zombie)), "zombie as causing entity");
        assertTrue(damageCancelled(player, new DamageSource(zombie, other)), "zombie as direct entity");
        assertFalse(damageCancelled(player, new DamageSource(other, other)));
        assertFalse(damageCancelled(player, new DamageSource(null, null)));
        assertFalse(damageCancelled(other, new DamageSource(player, player)));

        // After 50 ticks the channel is over, so the zombie can be hurt again.
        serverTicks(server, 50);
        assertFalse(damageCancelled(zombie, new DamageSource(player, player)));
    }

    @Test
    void mobWithNothingToStealIsLeftAlone() {
        Mob empty = mob(server.overworld());

        var event = interact(player, empty);
        // Nothing is consumed, and the result stays PASS, so other handling of the click goes
        // ahead.
        assertFalse(event.isCanceled());
        assertEquals(InteractionResult.PASS, event.getCancellationResult());
        assertFalse(StealChannelManager.isChanneling(player.getUUID()));
        assertFalse(empty.isNoAi());
    }

    @Test
    void secondInteractWhileChannelingStartsNothing() {
        Mob first = mob(server.overworld(), EquipmentSlot.MAINHAND, SWORD);
        Mob second = mob(server.overworld(), EquipmentSlot.OFFHAND, HELMET);
        interact(player, first);
        serverTicks(server, 10);

        // The click is consumed but starts nothing on the second mob, because the player is
        // already channeling.
        assertTrue(interact(player, second).isCanceled());
        assertFalse(second.isNoAi());
        assertFalse(StealChannelManager.isMobBeingStolenFrom(second.getId()));

        // 10 + 40 = 50 ticks, so the first channel finishes on its own schedule, unaffected by the
        // second click.
        serverTicks(server, 40);
        assertTrue(first.getMainHandItem().isEmpty());
        assertEquals(HELMET, second.getOffhandItem().getItem());
    }

    @Test
    void playerOutOfReachEndsTheChannelWithNothingStolen() {
        Mob zombie = mob(server.overworld(), EquipmentSlot.MAINHAND, SWORD);
        interact(player, zombie);
        // 4.8 blocks away: within a creative player's reach (5.5), beyond a survival one's (4.5).
        player.setCreative(true);
        player.setPos(0.0, 0.0, -2.8);
        serverTicks(server, 1);
        assertTrue(StealChannelManager.isChanneling(player.getUUID()));

        // In survival, 4.8 blocks is out of reach; the position is set again after the mode
        // change, and the ticks end the channel with the sword and flags as before.
        player.setCreative(false);
        player.setPos(0.0, 0.0, -2.8);
        serverTicks(server, 49);
        assertFalse(StealChannelManager.isChanneling(player.getUUID()));
        assertEquals(SWORD, zombie.getMainHandItem().getItem());
        assertFalse(zombie.isNoAi());
        assertFalse(zombie.isInvulnerable());
    }

    @Test
    void playerGoneOrDeadRestoresTheMob() {
        ServerPlayer dying = joinPlayer(server);
        Mob first = mob(server.overworld(), EquipmentSlot.MAINHAND, SWORD);
        Mob second = mob(server.overworld(), EquipmentSlot.MAINHAND, SWORD);
        interact(player, first);
        interact(dying, second);

        // One player leaves the player list and the other dies; a single tick ends both channels.
        server.getPlayerList().remove(player);
        dying.setHealth(0.0F);
        serverTicks(server, 1);
        for (Mob mob : new Mob[] { first, second }) {
            assertFalse(StealChannelManager.isMobBeingStolenFrom(mob.getId()));
            assertFalse(mob.isNoAi());
            assertFalse(mob.isInvulnerable());
            assertEquals(SWORD, mob.getMainHandItem().getItem());
        }
    }

    @Test
    void cancelledChannelRestoresTheMob() {
        Mob zombie = mob(server.overworld(), EquipmentSlot.MAINHAND, SWORD);
        interact(player, zombie);

        // Ends the channel at once, without ticks, and the mob's flags come back immediately.
        StealChannelManager.cancelChannel(server, player.getUUID());
        assertFalse(StealChannelManager.isChanneling(player.getUUID()));
        assertFalse(zombie.isNoAi());
        assertFalse(zombie.isInvulnerable());
    }

    @Test
    void twoPlayersOnOneMobLeaveItAsItWas() {
        ServerPlayer second = joinPlayer(server);
        Mob zombie = mob(server.overworld(), EquipmentSlot.MAINHAND, SWORD, EquipmentSlot.HEAD, HELMET);
        interact(player, zombie);
        serverTicks(server, 10);
        // The second player clicks 10 ticks after the first. The 50 ticks end both channels, and
        // steal order gives the first player the sword and the second the helmet.
        interact(second, zombie);

        serverTicks(server, 50);
        assertTrue(holds(player, SWORD));
        assertTrue(holds(second, HELMET));
        assertFalse(zombie.isNoAi());
        assertFalse(zombie.isInvulnerable());
    }

    @Test
    void fullInventoryDropsTheStolenItemAtThePlayer() {
        Item dirt = new Item("dirt");
        // Fills the inventory with dirt until add refuses, so the sword cannot fit and
        // executeSteal drops it at the player.
        while (player.getInventory().add(new ItemStack(dirt))) {
        }
        Mob zombie = mob(server.overworld(), EquipmentSlot.MAINHAND, SWORD);
        interact(player, zombie);

        serverTicks(server, 50);
        assertTrue(zombie.getMainHandItem().isEmpty());
        // A squared distance under 4 means the dropped sword lies within 2 blocks of the player.
        assertTrue(server.overworld().getAllEntities().stream()
                .anyMatch(e -> e instanceof ItemEntity item && item.getItem().getItem() == SWORD
                        && item.distanceToSqr(player) < 4.0));
    }
}
