/*
 * Registers two simple particle types through a deferred register that register attaches to the
 * mod bus. Each is an anonymous subclass of SimpleParticleType with an empty body, built with
 * false, so it behaves exactly like the base type.
 */
package ru.ixbetor.spiritway.registry;

import net.minecraft.core.particles.ParticleType;
import net.minecraft.core.particles.SimpleParticleType;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

import ru.ixbetor.spiritway.SpiritWays;

public final class ModParticles {

    public static final DeferredRegister<ParticleType<?>> PARTICLES =
            DeferredRegister.create(ForgeRegistries.PARTICLE_TYPES, SpiritWays.MODID);

    /**
     * The names spirit_rune and spirit_wisp are the registry keys these types are looked up by, so
     * renaming them changes those keys.
     */
    public static final RegistryObject<SimpleParticleType> SPIRIT_RUNE = PARTICLES.register("spirit_rune",
            () -> new SimpleParticleType(false) {
            });

    public static final RegistryObject<SimpleParticleType> SPIRIT_WISP = PARTICLES.register("spirit_wisp",
            () -> new SimpleParticleType(false) {
            });

    private ModParticles() {
    }

    /**
     * Must be given the mod bus like the other registers.
     */
    public static void register(IEventBus modBus) {
        PARTICLES.register(modBus);
    }
}
