// Stand-in for the host API net.minecraftforge.fml.loading.FMLEnvironment; not the host's code.
package net.minecraftforge.fml.loading;

import net.minecraftforge.api.distmarker.Dist;

public final class FMLEnvironment {
    /** The physical side this process runs as; the start or a test may set it. */
    public static Dist dist = Dist.CLIENT;

    private FMLEnvironment() {
    }
}
