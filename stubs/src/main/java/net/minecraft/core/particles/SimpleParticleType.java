// Stand-in for the host API net.minecraft.core.particles.SimpleParticleType; not the host's code.
package net.minecraft.core.particles;

/** A particle type without extra data: the type is its own options. */
public class SimpleParticleType extends ParticleType<SimpleParticleType> implements ParticleOptions {
    public SimpleParticleType(boolean overrideLimiter) {
        super(overrideLimiter);
    }

    @Override
    public SimpleParticleType getType() {
        return this;
    }
}
