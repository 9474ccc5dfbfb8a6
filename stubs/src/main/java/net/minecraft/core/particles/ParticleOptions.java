// Stand-in for the host API net.minecraft.core.particles.ParticleOptions; not the host's code.
package net.minecraft.core.particles;

/** What a particle spawn carries: its type (and, for some types, more data). */
public interface ParticleOptions {
    ParticleType<?> getType();
}
