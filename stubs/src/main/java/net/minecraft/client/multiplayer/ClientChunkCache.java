// Stand-in for the host API net.minecraft.client.multiplayer.ClientChunkCache; not the host's code.
package net.minecraft.client.multiplayer;

import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.chunk.LevelChunk;

/** The chunks the client holds; every chunk of its level is there. */
public class ClientChunkCache {

    private final ClientLevel level;

    public ClientChunkCache(ClientLevel level) {
        this.level = level;
    }

    public LevelChunk m_62227_(int chunkX, int chunkZ, boolean load) {
        return new LevelChunk(level, new ChunkPos(chunkX, chunkZ));
    }
}
