/*
 * Checks the client half of a steal against a level that records each sound and particle it is
 * asked to play. The first test follows one steal: a right-click takes the item off at once, a
 * client tick adds particles, a render event draws the item, and after ANIMATION_DURATION a tick
 * ends it with a knockback. The second shows that another click waits while an animation runs, and
 * that leaving reach puts the item back.
 */
package com.zennelor.stealer;

import static com.zennelor.stealer.Game.*;
import static org.junit.jupiter.api.Assertions.*;

import com.mojang.blaze3d.vertex.PoseStack;
import com.zennelor.stealer.client.StealAnimationManager;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.client.renderer.state.LevelRenderState;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.client.event.ClientTickEvent;
import net.neoforged.neoforge.client.event.SubmitCustomGeometryEvent;

import org.joml.Vector3f;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class StealClientTest {
    private final ClientLevel level = new ClientLevel();
    private final LocalPlayer player = new LocalPlayer(level);

    /**
     * Minecraft's single level and player are replaced before each test, so the client listeners
     * see this test's world.
     */
    @BeforeEach
    void enterLevel() {
        level.addFreshEntity(player);
        Minecraft.getInstance().level = level;
        Minecraft.getInstance().player = player;
    }

    private boolean played(SoundEvent sound) {
        return level.sounds.stream().anyMatch(s -> s.event() == sound);
    }

    private boolean added(ParticleOptions type) {
        return level.particles.stream().anyMatch(p -> p.type() == type);
    }

    @Test
    void animationDetachesFliesAndFinishesTheSteal() throws InterruptedException {
        // Game.mob puts the zombie at (0, 0, 2), two blocks in front of the player at the origin.
        Mob zombie = mob(level, EquipmentSlot.MAINHAND, SWORD);

        assertTrue(interact(player, zombie).isCanceled());
        assertTrue(zombie.getMainHandItem().isEmpty(), "taken off the client's mob at once");
        assertTrue(played(SoundEvents.RESPAWN_ANCHOR_CHARGE) && played(SoundEvents.ENCHANTMENT_TABLE_USE));

        post(new ClientTickEvent.Post());
        assertTrue(added(ParticleTypes.ENCHANT) && added(ParticleTypes.ENCHANTED_HIT) && added(ParticleTypes.ELECTRIC_SPARK));

        LevelRenderState state = new LevelRenderState();
        state.cameraRenderState.pos = new Vec3(0.0, 1.0, -1.0);
        SubmitNodeCollector collector = new SubmitNodeCollector();
        post(new SubmitCustomGeometryEvent(state, collector, new PoseStack()));
        assertEquals(1, collector.items.size());
        assertEquals(SWORD, collector.items.get(0).stack().getItem());
        // Drawn relative to the camera: the mob's main hand, at (0, 1.2, 2), less the camera.
        Vector3f offset = collector.items.get(0).pose().getTranslation(new Vector3f());
        // (0, 1.2, 2) less the camera's (0, 1, -1) is (0, 0.2, 3); the check allows half a block
        // around it.
        assertEquals(0.0F, offset.distance(0.0F, 0.2F, 3.0F), 0.5F);

        // Real time passes here, not ticks, so the animation's duration has run out by the next
        // tick.
        Thread.sleep(StealAnimationManager.ANIMATION_DURATION);
        post(new ClientTickEvent.Post());
        assertTrue(played(SoundEvents.PLAYER_ATTACK_KNOCKBACK) && added(ParticleTypes.SWEEP_ATTACK));
        // Positive z is away from the player at the origin, since the zombie is at z = 2.
        assertTrue(zombie.getDeltaMovement().z > 0.0, "knocked away from the player");
        assertFalse(StealAnimationManager.isLocalPlayerLocked());
        assertTrue(zombie.getMainHandItem().isEmpty(), "not given back");
    }

    @Test
    void leavingReachPutsTheItemBackAndSecondInteractWaits() {
        Mob zombie = mob(level, EquipmentSlot.MAINHAND, SWORD);
        Mob other = mob(level, EquipmentSlot.HEAD, HELMET);
        interact(player, zombie);

        // The second click is still consumed, yet its helmet stays on: the handler starts no
        // animation while the local player is locked.
        assertTrue(interact(player, other).isCanceled());
        assertEquals(HELMET, other.getItemBySlot(EquipmentSlot.HEAD).getItem(), "nothing started while animating");

        // At z = -3 the player is 5 blocks from the zombie, and the next tick ends the animation
        // for being out of reach.
        player.setPos(0.0, 0.0, -3.0);
        post(new ClientTickEvent.Post());
        assertEquals(SWORD, zombie.getMainHandItem().getItem());
        assertFalse(StealAnimationManager.isLocalPlayerLocked());
    }
}
