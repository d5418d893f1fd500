// Stand-in for the game (Minecraft is not to be had here): only what equipment_stealer calls.
package net.minecraft.sounds;

import net.minecraft.core.Holder;

/**
 * Each sound here holds only a string location and is never registered, whereas the game's sound
 * events hold a resource location and are registry entries.
 */
public final class SoundEvents {
    public static final SoundEvent AMETHYST_BLOCK_CHIME = new SoundEvent("block.amethyst_block.chime");
    public static final Holder<SoundEvent> ARMOR_EQUIP_NETHERITE = Holder.direct(new SoundEvent("item.armor.equip_netherite"));
    public static final SoundEvent CONDUIT_ACTIVATE = new SoundEvent("block.conduit.activate");
    public static final SoundEvent ENCHANTMENT_TABLE_USE = new SoundEvent("block.enchantment_table.use");
    public static final SoundEvent ILLUSIONER_MIRROR_MOVE = new SoundEvent("entity.illusioner.mirror_move");
    public static final SoundEvent ITEM_PICKUP = new SoundEvent("entity.item.pickup");
    public static final SoundEvent PLAYER_ATTACK_KNOCKBACK = new SoundEvent("entity.player.attack.knockback");
    public static final SoundEvent RESPAWN_ANCHOR_CHARGE = new SoundEvent("block.respawn_anchor.charge");
    public static final SoundEvent SKELETON_HURT = new SoundEvent("entity.skeleton.hurt");

    private SoundEvents() {}
}
