// Stand-in for the game (Minecraft is not to be had here): only what equipment_stealer calls.
package net.minecraft.core.particles;

/**
 * Each constant here is a bare record holding a name and is never registered, unlike the game's
 * particle types.
 */
public final class ParticleTypes {
    public static final SimpleParticleType CLOUD = new SimpleParticleType("cloud");
    public static final SimpleParticleType ELECTRIC_SPARK = new SimpleParticleType("electric_spark");
    public static final SimpleParticleType ENCHANT = new SimpleParticleType("enchant");
    public static final SimpleParticleType ENCHANTED_HIT = new SimpleParticleType("enchanted_hit");
    public static final SimpleParticleType END_ROD = new SimpleParticleType("end_rod");
    public static final SimpleParticleType GLOW = new SimpleParticleType("glow");
    public static final SimpleParticleType PORTAL = new SimpleParticleType("portal");
    public static final SimpleParticleType SWEEP_ATTACK = new SimpleParticleType("sweep_attack");

    private ParticleTypes() {}
}
