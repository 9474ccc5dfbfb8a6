// Stand-in for the host API net.minecraftforge.common.MinecraftForge; not the host's code.
package net.minecraftforge.common;

import net.minecraftforge.eventbus.EventBus;
import net.minecraftforge.eventbus.api.IEventBus;

public final class MinecraftForge {
    /** The game event bus: every game event the host fires goes here. */
    public static final IEventBus EVENT_BUS = new EventBus();

    private MinecraftForge() {
    }
}
