// Stand-in for the host API net.minecraft.core.particles.ParticleType; not the host's code.
package net.minecraft.core.particles;

/** A kind of particle. */
public abstract class ParticleType<T extends ParticleOptions> {
    /** overrideLimiter: whether spawns ignore the distance limit (not used by the stand-in). */
    protected ParticleType(boolean overrideLimiter) {
    }
}
