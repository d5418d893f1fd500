// Stand-in for the game (Minecraft is not to be had here): only what equipment_stealer calls.
package net.minecraft.sounds;

public enum SoundSource { HOSTILE, PLAYERS }
