// Stand-in for the game (Minecraft is not to be had here): only what equipment_stealer calls.
package net.minecraft.client.multiplayer;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.level.Level;

/** The client's copy of a level; it records the sounds and particles it is asked to play. */
public class ClientLevel extends Level {
    public record Sound(SoundEvent event, SoundSource source, double x, double y, double z) {}

    public record Particle(ParticleOptions type, double x, double y, double z) {}

    public final List<Sound> sounds = new ArrayList<>();
    public final List<Particle> particles = new ArrayList<>();

    public ClientLevel() {
        super(true);
    }

    public void playLocalSound(double x, double y, double z, SoundEvent sound, SoundSource source, float volume, float pitch, boolean distanceDelay) {
        sounds.add(new Sound(sound, source, x, y, z));
    }

    public void addParticle(ParticleOptions type, double x, double y, double z, double xSpeed, double ySpeed, double zSpeed) {
        particles.add(new Particle(type, x, y, z));
    }
}
