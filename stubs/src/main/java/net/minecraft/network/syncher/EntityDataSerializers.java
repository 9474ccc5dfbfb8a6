// Stand-in for the host API net.minecraft.network.syncher.EntityDataSerializers; not the host's code.
package net.minecraft.network.syncher;

import java.util.Optional;
import java.util.UUID;

import net.minecraft.core.BlockPos;

/** The serializers of the synced value types the mod uses. */
public final class EntityDataSerializers {
    public static final EntityDataSerializer<Integer> f_135028_ = new EntityDataSerializer<>() {
    };
    public static final EntityDataSerializer<BlockPos> f_135038_ = new EntityDataSerializer<>() {
    };
    public static final EntityDataSerializer<Optional<UUID>> f_135041_ = new EntityDataSerializer<>() {
    };

    private EntityDataSerializers() {
    }
}
