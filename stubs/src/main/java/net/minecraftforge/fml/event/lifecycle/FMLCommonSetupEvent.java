// Stand-in for the host API net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent; not the host's code.
package net.minecraftforge.fml.event.lifecycle;

public class FMLCommonSetupEvent extends ParallelDispatchEvent {
}
