// Stand-in for the host API net.minecraftforge.client.event.RegisterParticleProvidersEvent; not the host's code.
package net.minecraftforge.client.event;

import java.util.Map;

import net.minecraft.client.particle.ParticleEngine;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.particles.ParticleType;
import net.minecraftforge.eventbus.api.Event;

/** Mod bus: particle factories (built from a sprite set) per particle type go into the given map. */
public class RegisterParticleProvidersEvent extends Event {

    private final Map<ParticleType<?>, ParticleEngine.SpriteParticleRegistration<?>> providers;

    public RegisterParticleProvidersEvent(Map<ParticleType<?>, ParticleEngine.SpriteParticleRegistration<?>> providers) {
        this.providers = providers;
    }

    public <T extends ParticleOptions> void registerSpriteSet(ParticleType<T> type,
                                                              ParticleEngine.SpriteParticleRegistration<T> registration) {
        providers.put(type, registration);
    }
}
