package com.zennelor.stealer.logic;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.item.ItemStack;

/**
 * The server half of a steal: which equipment a mob can lose, and moving it to the player.
 */
public final class StealLogic {

    /** Main hand, off hand, then armor from head to feet, as StealAnimationManager.startAnimation takes them. */
    private static final EquipmentSlot[] STEAL_ORDER = {
            EquipmentSlot.MAINHAND, EquipmentSlot.OFFHAND,
            EquipmentSlot.HEAD, EquipmentSlot.CHEST, EquipmentSlot.LEGS, EquipmentSlot.FEET
    };

    private StealLogic() {}

    public static boolean hasStealableEquipment(Mob mob) {
        return firstStealableSlot(mob) != null;
    }

    public static void executeSteal(ServerPlayer player, Mob mob, InteractionHand hand) {
        EquipmentSlot slot = firstStealableSlot(mob);
        if (slot == null) return;

        ItemStack stolen = mob.getItemBySlot(slot);
        mob.setItemSlot(slot, ItemStack.EMPTY);
        // What does not fit into the inventory is dropped at the player, so nothing is lost.
        if (!player.addItem(stolen)) {
            player.drop(stolen, false);
        }
        CompatHelper.swing(player, hand);

        // The same push the client gives at the end of its animation: away from the player.
        mob.knockback(0.85, player.getX() - mob.getX(), player.getZ() - mob.getZ(), null, 0.0F);
        CompatHelper.markVelocityChanged(mob);
    }

    private static EquipmentSlot firstStealableSlot(Mob mob) {
        for (EquipmentSlot slot : STEAL_ORDER) {
            if (!mob.getItemBySlot(slot).isEmpty()) return slot;
        }
        return null;
    }
}
