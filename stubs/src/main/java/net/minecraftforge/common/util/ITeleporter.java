// Stand-in for the host API net.minecraftforge.common.util.ITeleporter; not the host's code.
package net.minecraftforge.common.util;

import java.util.function.Function;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.portal.PortalInfo;

/** Decides where and how an entity arrives when it changes dimension. */
public interface ITeleporter {
    /**
     * Moves the entity into the destination; {@code repositionEntity.apply(spawnPortal)} does the
     * default move and returns the entity as it is in the destination.
     */
    Entity placeEntity(Entity entity, ServerLevel currentLevel, ServerLevel destLevel, float yaw,
                       Function<Boolean, Entity> repositionEntity);

    /** Where the entity lands; null cancels the move. */
    PortalInfo getPortalInfo(Entity entity, ServerLevel destLevel, Function<ServerLevel, PortalInfo> defaultPortalInfo);

    boolean playTeleportSound(ServerPlayer player, ServerLevel sourceLevel, ServerLevel destLevel);

    boolean isVanilla();
}
