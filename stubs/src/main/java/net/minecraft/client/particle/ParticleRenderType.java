// Stand-in for the host API net.minecraft.client.particle.ParticleRenderType; not the host's code.
package net.minecraft.client.particle;

/** How a group of particles is drawn. */
public interface ParticleRenderType {

    /** Sprites from the particle atlas with blended transparency. */
    ParticleRenderType f_107431_ = new ParticleRenderType() {
        @Override
        public String toString() {
            return "PARTICLE_SHEET_TRANSLUCENT";
        }
    };
}
