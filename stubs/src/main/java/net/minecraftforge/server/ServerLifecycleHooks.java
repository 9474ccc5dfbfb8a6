// Stand-in for the host API net.minecraftforge.server.ServerLifecycleHooks; not the host's code.
package net.minecraftforge.server;

import net.minecraft.server.MinecraftServer;

/** Knows the server that is running in this process, if any. */
public final class ServerLifecycleHooks {
    private static MinecraftServer currentServer;

    private ServerLifecycleHooks() {
    }

    public static MinecraftServer getCurrentServer() {
        return currentServer;
    }

    /** Called by the server as it starts. */
    public static void handleServerAboutToStart(MinecraftServer server) {
        currentServer = server;
    }

    /** Called by the server once it has stopped. */
    public static void handleServerStopped(MinecraftServer server) {
        if (currentServer == server) {
            currentServer = null;
        }
    }
}
