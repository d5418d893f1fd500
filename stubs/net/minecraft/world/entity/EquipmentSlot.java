// Stand-in for the game (Minecraft is not to be had here): only what equipment_stealer calls.
package net.minecraft.world.entity;

public enum EquipmentSlot { MAINHAND, OFFHAND, FEET, LEGS, CHEST, HEAD }
