// Stand-in for the host API net.minecraftforge.api.distmarker.Dist; not the host's code.
package net.minecraftforge.api.distmarker;

/** The physical side: a client (with its integrated server) or a dedicated server. */
public enum Dist {
    CLIENT,
    DEDICATED_SERVER
}
