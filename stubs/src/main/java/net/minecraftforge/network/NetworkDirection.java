// Stand-in for the host API net.minecraftforge.network.NetworkDirection; not the host's code.
package net.minecraftforge.network;

/** Which way a message travels. */
public enum NetworkDirection {
    PLAY_TO_SERVER,
    PLAY_TO_CLIENT
}
