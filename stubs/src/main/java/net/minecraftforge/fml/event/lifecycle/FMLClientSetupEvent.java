// Stand-in for the host API net.minecraftforge.fml.event.lifecycle.FMLClientSetupEvent; not the host's code.
package net.minecraftforge.fml.event.lifecycle;

public class FMLClientSetupEvent extends ParallelDispatchEvent {
}
