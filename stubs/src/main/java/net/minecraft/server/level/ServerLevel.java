// Stand-in for the host API net.minecraft.server.level.ServerLevel; not the host's code.
package net.minecraft.server.level;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.jetbrains.annotations.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.DifficultyInstance;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.item.crafting.RecipeManager;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.ServerLevelAccessor;
import net.minecraft.world.level.block.BaseEntityBlock;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.ChunkStatus;
import net.minecraft.world.level.chunk.LevelChunk;
import net.minecraft.world.level.dimension.DimensionType;
import net.minecraft.world.level.storage.DimensionDataStorage;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.level.ExplosionEvent;

/** A dimension on the server: ticks its block entities and entities, keeps its saved data. */
public class ServerLevel extends Level implements ServerLevelAccessor {
    private final MinecraftServer server;
    private final DimensionDataStorage dataStorage = new DimensionDataStorage();
    private final DifficultyInstance difficulty = new DifficultyInstance();

    public ServerLevel(MinecraftServer server, ResourceKey<Level> dimension, DimensionType dimensionType) {
        super(dimension, dimensionType, false);
        this.server = server;
    }

    @Override
    public MinecraftServer m_7654_() {
        return server;
    }

    @Override
    public RecipeManager m_7465_() {
        return server.getRecipeManager();
    }

    public DimensionDataStorage m_8895_() {
        return dataStorage;
    }

    public DifficultyInstance m_6436_(BlockPos pos) {
        return difficulty;
    }

    /** The chunk at chunk coordinates x, z; always there, at any status. */
    public LevelChunk m_6522_(int x, int z, ChunkStatus status, boolean load) {
        return new LevelChunk(this, new ChunkPos(x, z));
    }

    @Nullable
    public Entity m_8791_(UUID id) {
        for (Entity entity : entities) {
            if (present(entity) && entity.m_20148_().equals(id)) {
                return entity;
            }
        }
        return null;
    }

    /** Sends particles to the players here; recorded once per call. Returns how many players got them. */
    public <T extends ParticleOptions> int m_8767_(T particle, double x, double y, double z, int count,
                                                   double xDist, double yDist, double zDist, double speed) {
        recordParticle(particle);
        return players().size();
    }

    /**
     * One level tick: game time +1, then every block entity's ticker (from its block's m_142354_),
     * then every entity's m_8119_; entities removed or moved elsewhere are dropped.
     */
    public void tick() {
        gameTime++;
        for (BlockEntity blockEntity : blockEntities()) {
            BlockPos pos = blockEntity.m_58899_();
            if (m_7702_(pos) != blockEntity) {
                continue;
            }
            BlockState state = m_8055_(pos);
            if (state.m_60734_() instanceof BaseEntityBlock block) {
                tickBlockEntity(block, state, pos, blockEntity);
            }
        }
        for (Entity entity : new ArrayList<>(entities)) {
            if (present(entity)) {
                entity.m_8119_();
            }
        }
        entities.removeIf(entity -> !present(entity));
    }

    @SuppressWarnings("unchecked")
    private <T extends BlockEntity> void tickBlockEntity(BaseEntityBlock block, BlockState state, BlockPos pos, T blockEntity) {
        BlockEntityTicker<T> ticker = block.m_142354_(this, state, (BlockEntityType<T>) blockEntity.getType());
        if (ticker != null) {
            ticker.tick(this, pos, state, blockEntity);
        }
    }

    /**
     * An explosion of the given radius at x, y, z: every block within the radius that does not
     * resist it ((resistance + 0.3) * 0.3 below the radius) is listed, ExplosionEvent.Detonate may
     * strike some from the list, and what is left becomes air.
     */
    public void explode(@Nullable Entity source, double x, double y, double z, float radius) {
        List<BlockPos> affected = new ArrayList<>();
        int r = (int) Math.ceil(radius);
        BlockPos center = new BlockPos((int) Math.floor(x), (int) Math.floor(y), (int) Math.floor(z));
        for (int dx = -r; dx <= r; dx++) {
            for (int dy = -r; dy <= r; dy++) {
                for (int dz = -r; dz <= r; dz++) {
                    BlockPos pos = new BlockPos(center.m_123341_() + dx, center.m_123342_() + dy, center.m_123343_() + dz);
                    double ddx = pos.m_123341_() + 0.5 - x;
                    double ddy = pos.m_123342_() + 0.5 - y;
                    double ddz = pos.m_123343_() + 0.5 - z;
                    if (ddx * ddx + ddy * ddy + ddz * ddz > (double) radius * radius) {
                        continue;
                    }
                    BlockState state = m_8055_(pos);
                    float resistance = state.m_60734_().properties().explosionResistance();
                    if (!state.m_60713_(Blocks.AIR) && (resistance + 0.3F) * 0.3F < radius) {
                        affected.add(pos);
                    }
                }
            }
        }
        MinecraftForge.EVENT_BUS.post(new ExplosionEvent.Detonate(this, affected));
        for (BlockPos pos : affected) {
            m_7471_(pos, false);
        }
    }

    @Override
    public String toString() {
        return "ServerLevel[" + m_46472_().m_135782_() + "]";
    }
}
