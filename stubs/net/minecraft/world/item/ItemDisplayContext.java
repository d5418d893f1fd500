// Stand-in for the game (Minecraft is not to be had here): only what equipment_stealer calls.
package net.minecraft.world.item;

public enum ItemDisplayContext { FIXED }
