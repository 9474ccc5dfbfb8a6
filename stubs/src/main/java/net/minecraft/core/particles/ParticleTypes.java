// Stand-in for the host API net.minecraft.core.particles.ParticleTypes; not the host's code.
package net.minecraft.core.particles;

/** The vanilla particle types the mod spawns. */
public final class ParticleTypes {
    public static final SimpleParticleType f_123745_ = new SimpleParticleType(false);
    public static final SimpleParticleType f_123810_ = new SimpleParticleType(false);

    private ParticleTypes() {
    }
}
