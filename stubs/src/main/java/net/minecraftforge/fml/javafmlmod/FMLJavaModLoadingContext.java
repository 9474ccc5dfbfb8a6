// Stand-in for the host API net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext; not the host's code.
package net.minecraftforge.fml.javafmlmod;

import net.minecraftforge.eventbus.EventBus;
import net.minecraftforge.eventbus.api.IEventBus;

/** The loading context of the one mod this process loads. */
public final class FMLJavaModLoadingContext {
    private static final FMLJavaModLoadingContext INSTANCE = new FMLJavaModLoadingContext();

    private final IEventBus modEventBus = new EventBus();

    private FMLJavaModLoadingContext() {
    }

    public static FMLJavaModLoadingContext get() {
        return INSTANCE;
    }

    /** The mod's own bus: registration, setup and other loading events go here. */
    public IEventBus getModEventBus() {
        return modEventBus;
    }
}
