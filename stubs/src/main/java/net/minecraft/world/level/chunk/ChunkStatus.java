// Stand-in for the host API net.minecraft.world.level.chunk.ChunkStatus; not the host's code.
package net.minecraft.world.level.chunk;

/** How far a chunk is generated; the stand-in's chunks are always full. */
public class ChunkStatus {
    public static final ChunkStatus f_62326_ = new ChunkStatus();

    private ChunkStatus() {
    }
}
