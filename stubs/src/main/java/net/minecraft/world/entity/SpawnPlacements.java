// Stand-in for the host API net.minecraft.world.entity.SpawnPlacements; not the host's code.
package net.minecraft.world.entity;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.ServerLevelAccessor;
import net.minecraft.world.level.levelgen.Heightmap;

import org.jetbrains.annotations.Nullable;

/** Where and when each entity type may spawn naturally. */
public final class SpawnPlacements {
    private static final Map<EntityType<?>, Data> PLACEMENTS = new HashMap<>();

    private SpawnPlacements() {
    }

    public static <T extends Mob> void register(EntityType<T> type, Type placement, Heightmap.Types heightmap,
                                                SpawnPredicate<T> predicate) {
        if (PLACEMENTS.putIfAbsent(type, new Data(placement, heightmap, predicate)) != null) {
            throw new IllegalStateException("Duplicate spawn placement for " + type);
        }
    }

    /** The registered placement of {@code type}, or null. */
    @Nullable
    public static Data getPlacement(EntityType<?> type) {
        return PLACEMENTS.get(type);
    }

    /** Runs the type's spawn predicate; a type without one may always spawn. */
    @SuppressWarnings("unchecked")
    public static <T extends Entity> boolean checkSpawnRules(EntityType<T> type, ServerLevelAccessor level,
                                                             MobSpawnType spawnType, BlockPos pos,
                                                             RandomSource random) {
        Data data = PLACEMENTS.get(type);
        return data == null || ((SpawnPredicate<T>) data.predicate()).test(type, level, spawnType, pos, random);
    }

    public enum Type {
        NO_RESTRICTIONS
    }

    @FunctionalInterface
    public interface SpawnPredicate<T extends Entity> {
        boolean test(EntityType<T> type, ServerLevelAccessor level, MobSpawnType spawnType, BlockPos pos,
                     RandomSource random);
    }

    /** One registered placement. */
    public record Data(Type placement, Heightmap.Types heightmap, SpawnPredicate<?> predicate) {
    }
}
