/*
 * Registers eleven sound events through a deferred register, each made by the private
 * register(String) helper from SpiritWays.id of the same name used as its key. The fields fall
 * into spirit sounds, waypoint and travel sounds, and wisp sounds. The public register(IEventBus)
 * overload, told apart by parameter type, attaches the register to the mod bus.
 */
package ru.ixbetor.spiritway.registry;

import net.minecraft.sounds.SoundEvent;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

import ru.ixbetor.spiritway.SpiritWays;

public final class ModSounds {

    public static final DeferredRegister<SoundEvent> SOUNDS =
            DeferredRegister.create(ForgeRegistries.SOUND_EVENTS, SpiritWays.MODID);

    /**
     * Each field adds its entry while the class initializes, but the SoundEvent itself is created
     * only when the registry event runs the supplier.
     */
    public static final RegistryObject<SoundEvent> SPIRIT_SUMMON = register("spirit_summon");
    public static final RegistryObject<SoundEvent> SPIRIT_IDLE = register("spirit_idle");
    public static final RegistryObject<SoundEvent> SPIRIT_DISSOLVE = register("spirit_dissolve");

    public static final RegistryObject<SoundEvent> WAYPOINT_ANCHOR = register("waypoint_anchor");
    public static final RegistryObject<SoundEvent> RITUAL_RISE = register("ritual_rise");
    public static final RegistryObject<SoundEvent> WARP = register("warp");
    public static final RegistryObject<SoundEvent> ARRIVE = register("arrive");
    public static final RegistryObject<SoundEvent> DENIED = register("denied");

    public static final RegistryObject<SoundEvent> WISP_AMBIENT = register("wisp_ambient");
    public static final RegistryObject<SoundEvent> WISP_HURT = register("wisp_hurt");
    public static final RegistryObject<SoundEvent> WISP_DEATH = register("wisp_death");

    private ModSounds() {
    }

    /**
     * One string serves both as the registry name and as the id given to SoundEvent.m_262824_, so
     * the two cannot drift apart.
     */
    private static RegistryObject<SoundEvent> register(String name) {
        return SOUNDS.register(name, () -> SoundEvent.m_262824_(SpiritWays.id(name)));
    }

    public static void register(IEventBus modBus) {
        SOUNDS.register(modBus);
    }
}
