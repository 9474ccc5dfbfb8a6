// Stand-in for the host API net.minecraft.client.multiplayer.ServerData; not the host's code.
package net.minecraft.client.multiplayer;

/** A multiplayer server entry; the client keeps the one it is connected to. */
public class ServerData {

    /** The server address. */
    public final String f_105363_;

    public ServerData(String address) {
        this.f_105363_ = address;
    }
}
