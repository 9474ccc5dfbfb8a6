// Stand-in for the host API net.minecraft.client.multiplayer.ClientLevel; not the host's code.
package net.minecraft.client.multiplayer;

import net.minecraft.core.BlockPos;
import net.minecraft.core.RegistryAccess;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.item.crafting.RecipeManager;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.Heightmap;

import org.jetbrains.annotations.Nullable;

/**
 * The client's view of one dimension. In the one-process game it reads the blocks, heights, time
 * and recipes of the integrated server's level of that dimension.
 */
public class ClientLevel extends Level {

    private final ServerLevel server;
    private final ClientChunkCache chunkSource = new ClientChunkCache(this);

    public ClientLevel(ServerLevel server) {
        super(server.m_46472_(), server.m_6042_(), true);
        this.server = server;
    }

    /** The server level this view reads. */
    public ServerLevel serverLevel() {
        return server;
    }

    public ClientChunkCache m_7726_() {
        return chunkSource;
    }

    @Override
    public BlockState m_8055_(BlockPos pos) {
        return server.m_8055_(pos);
    }

    @Nullable
    @Override
    public BlockEntity m_7702_(BlockPos pos) {
        return server.m_7702_(pos);
    }

    @Override
    public int m_6924_(Heightmap.Types type, int x, int z) {
        return server.m_6924_(type, x, z);
    }

    @Override
    public long m_46467_() {
        return server.m_46467_();
    }

    @Override
    public RecipeManager m_7465_() {
        return server.m_7465_();
    }

    @Override
    public RegistryAccess m_9598_() {
        return server.m_9598_();
    }

    /** Plays a sound only this client hears (recorded like every level sound). */
    public void m_245747_(BlockPos pos, SoundEvent sound, SoundSource source, float volume, float pitch,
                          boolean distanceDelay) {
        m_5594_(null, pos, sound, source, volume, pitch);
    }
}
