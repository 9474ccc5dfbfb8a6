// Stand-in for the host API net.minecraft.client.particle.ParticleProvider; not the host's code.
package net.minecraft.client.particle;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.core.particles.ParticleOptions;

import org.jetbrains.annotations.Nullable;

/** Makes the particles of one particle type. */
public interface ParticleProvider<T extends ParticleOptions> {

    @Nullable
    Particle m_6966_(T options, ClientLevel level, double x, double y, double z,
                     double xSpeed, double ySpeed, double zSpeed);
}
