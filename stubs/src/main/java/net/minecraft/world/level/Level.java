// Stand-in for the host API net.minecraft.world.level.Level; not the host's code.
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.UUID;
import java.util.function.Predicate;

import it.unimi.dsi.fastutil.longs.Long2ObjectLinkedOpenHashMap;
import it.unimi.dsi.fastutil.longs.Long2ObjectOpenHashMap;

import org.jetbrains.annotations.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.Registry;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.crafting.RecipeManager;
import net.minecraft.world.level.block.BaseEntityBlock;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.border.WorldBorder;
import net.minecraft.world.level.dimension.DimensionType;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.phys.AABB;

/**
 * A dimension's blocks, block entities and entities. Blocks live in a map (an absent position is
 * air); block entities are made and dropped together with their blocks. Sounds and particles are
 * recorded, not played.
 */
public abstract class Level implements LevelAccessor {
    public static final ResourceKey<Level> f_46428_ = dimensionKey("overworld");
    public static final ResourceKey<Level> f_46429_ = dimensionKey("the_nether");
    public static final ResourceKey<Level> f_46430_ = dimensionKey("the_end");

    public final boolean f_46443_;
    public final RandomSource f_46441_ = RandomSource.create();

    private final ResourceKey<Level> dimension;
    private final DimensionType dimensionType;
    private final WorldBorder worldBorder = new WorldBorder();
    private final Long2ObjectOpenHashMap<BlockState> blocks = new Long2ObjectOpenHashMap<>();
    private final Long2ObjectLinkedOpenHashMap<BlockEntity> blockEntities = new Long2ObjectLinkedOpenHashMap<>();
    protected final List<Entity> entities = new ArrayList<>();
    /** Highest y holding a block so far; height scans start here. */
    private int topY = Integer.MIN_VALUE;
    protected long gameTime;
    private final List<SoundEvent> playedSounds = new ArrayList<>();
    private final List<ParticleOptions> particles = new ArrayList<>();

    protected Level(ResourceKey<Level> dimension, DimensionType dimensionType, boolean clientSide) {
        this.dimension = dimension;
        this.dimensionType = dimensionType;
        this.f_46443_ = clientSide;
    }

    private static ResourceKey<Level> dimensionKey(String path) {
        ResourceKey<? extends Registry<Level>> registry = Registries.f_256858_;
        return ResourceKey.m_135785_(registry, new ResourceLocation("minecraft", path));
    }

    public ResourceKey<Level> m_46472_() {
        return dimension;
    }

    public DimensionType m_6042_() {
        return dimensionType;
    }

    public int m_141937_() {
        return dimensionType.minY();
    }

    /** One above the highest y a block may be set at. */
    public int m_151558_() {
        return dimensionType.minY() + dimensionType.height();
    }

    public long m_46467_() {
        return gameTime;
    }

    /** The server running this level; none for a client level. */
    @Nullable
    public MinecraftServer m_7654_() {
        return null;
    }

    public WorldBorder m_6857_() {
        return worldBorder;
    }

    public abstract RecipeManager m_7465_();

    public RegistryAccess m_9598_() {
        return RegistryAccess.EMPTY;
    }

    // --- blocks -------------------------------------------------------------------------------

    /** Chunks are always present. */
    public boolean m_46749_(BlockPos pos) {
        return true;
    }

    private boolean outsideBuildHeight(BlockPos pos) {
        return pos.m_123342_() < m_141937_() || pos.m_123342_() >= m_151558_();
    }

    @Override
    public BlockState m_8055_(BlockPos pos) {
        BlockState state = blocks.get(pos.m_121878_());
        return state == null ? Blocks.AIR.m_49966_() : state;
    }

    @Nullable
    @Override
    public BlockEntity m_7702_(BlockPos pos) {
        return blockEntities.get(pos.m_121878_());
    }

    /**
     * Puts the state at pos. The old block's m_6810_ runs once the new state is in place (its block
     * entity still readable); when the block itself changes, the old block entity is dropped and the
     * new block's m_142194_ makes the new one. Returns false when nothing changed or pos is outside
     * the build height.
     */
    public boolean m_7731_(BlockPos pos, BlockState state, int flags) {
        if (outsideBuildHeight(pos)) {
            return false;
        }
        BlockPos at = pos.m_7949_();
        long key = at.m_121878_();
        BlockState old = m_8055_(at);
        if (old == state) {
            return false;
        }
        if (state.m_60713_(Blocks.AIR)) {
            blocks.remove(key);
        } else {
            blocks.put(key, state);
            topY = Math.max(topY, at.m_123342_());
        }
        old.m_60734_().m_6810_(old, this, at, state, false);
        if (old.m_60734_() != state.m_60734_()) {
            blockEntities.remove(key);
            if (state.m_60734_() instanceof BaseEntityBlock entityBlock && m_8055_(at) == state) {
                BlockEntity blockEntity = entityBlock.m_142194_(at, state);
                if (blockEntity != null) {
                    blockEntity.setLevel(this);
                    blockEntities.put(key, blockEntity);
                }
            }
        } else {
            BlockEntity blockEntity = blockEntities.get(key);
            if (blockEntity != null) {
                blockEntity.setBlockState(state);
            }
        }
        return true;
    }

    /** Sets air at pos. */
    public boolean m_7471_(BlockPos pos, boolean isMoving) {
        return m_7731_(pos, Blocks.AIR.m_49966_(), 3);
    }

    /** Tells clients a block changed; the client reads the server's blocks, so nothing to send. */
    public void m_7260_(BlockPos pos, BlockState oldState, BlockState newState, int flags) {
    }

    /** The block entities in the order they were made. */
    protected List<BlockEntity> blockEntities() {
        return new ArrayList<>(blockEntities.values());
    }

    /** First y above the highest block the heightmap type counts in column x, z (the floor if none). */
    public int m_6924_(Heightmap.Types type, int x, int z) {
        BlockPos.MutableBlockPos pos = new BlockPos.MutableBlockPos();
        for (int y = Math.min(topY, m_151558_() - 1); y >= m_141937_(); y--) {
            if (type.isOpaque(m_8055_(pos.m_122178_(x, y, z)))) {
                return y + 1;
            }
        }
        return m_141937_();
    }

    // --- entities -----------------------------------------------------------------------------

    /** Adds the entity to this level; false when it is already here. */
    public boolean m_7967_(Entity entity) {
        if (entities.contains(entity)) {
            return false;
        }
        entities.add(entity);
        return true;
    }

    /** Entities still in this level (not removed and not moved to another level). */
    protected boolean present(Entity entity) {
        return !entity.isRemoved() && entity.m_9236_() == this;
    }

    /** Live players of this level. */
    public List<Player> players() {
        List<Player> players = new ArrayList<>();
        for (Entity entity : entities) {
            if (entity instanceof Player player && present(player)) {
                players.add(player);
            }
        }
        return Collections.unmodifiableList(players);
    }

    /** Entities of the class whose position lies in the box and that pass the filter. */
    public <T extends Entity> List<T> m_6443_(Class<T> type, AABB box, Predicate<? super T> filter) {
        List<T> found = new ArrayList<>();
        for (Entity entity : new ArrayList<>(entities)) {
            if (type.isInstance(entity) && present(entity)
                    && box.contains(entity.m_20185_(), entity.m_20186_(), entity.m_20189_())) {
                T typed = type.cast(entity);
                if (filter.test(typed)) {
                    found.add(typed);
                }
            }
        }
        return found;
    }

    /** The player nearest to the entity within distance (any distance when negative). */
    @Nullable
    public Player m_45930_(Entity entity, double distance) {
        Player nearest = null;
        double best = Double.MAX_VALUE;
        for (Player player : players()) {
            double d = player.m_20275_(entity.m_20185_(), entity.m_20186_(), entity.m_20189_());
            if ((distance < 0.0 || d < distance * distance) && d < best) {
                best = d;
                nearest = player;
            }
        }
        return nearest;
    }

    @Nullable
    public Player m_46003_(UUID id) {
        for (Player player : players()) {
            if (player.m_20148_().equals(id)) {
                return player;
            }
        }
        return null;
    }

    // --- sounds and particles (recorded, not played) ------------------------------------------

    public void m_5594_(@Nullable Player except, BlockPos pos, SoundEvent sound, SoundSource source,
                        float volume, float pitch) {
        playedSounds.add(sound);
    }

    public void m_7106_(ParticleOptions particle, double x, double y, double z,
                        double xSpeed, double ySpeed, double zSpeed) {
        particles.add(particle);
    }

    protected void recordParticle(ParticleOptions particle) {
        particles.add(particle);
    }

    /** Sounds played here so far, in order. */
    public List<SoundEvent> playedSounds() {
        return Collections.unmodifiableList(playedSounds);
    }

    /** Particle spawns here so far, one entry per call. */
    public List<ParticleOptions> particles() {
        return Collections.unmodifiableList(particles);
    }
}
