/*
 * Moves an entity to a fixed point through Forge's teleporter hook. Forge first asks getPortalInfo
 * for the arrival point, zero velocity and rotation, then calls placeEntity, which repositions the
 * entity and sets its position, rotation and motion again directly.
 */
package ru.ixbetor.spiritway.teleport;

import java.util.function.Function;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.portal.PortalInfo;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.util.ITeleporter;

import org.jetbrains.annotations.Nullable;

/**
 * Minimal {@link ITeleporter} that puts the entity at {@link #target} with the given rotation and no
 * motion, without a portal or teleport sound.
 */
public record SpiritTeleporter(Vec3 target, float yaw, float pitch) implements ITeleporter {

    @Nullable
    @Override
    public PortalInfo getPortalInfo(Entity entity, ServerLevel destLevel, Function<ServerLevel, PortalInfo> defaultPortalInfo) {
        return new PortalInfo(target, Vec3.f_82478_, yaw, pitch);
    }

    @Override
    public Entity placeEntity(Entity entity, ServerLevel currentLevel, ServerLevel destLevel, float yaw, Function<Boolean, Entity> repositionEntity) {
        // Passing false asks the callback not to place a vanilla portal; later calls act on the
        // entity it returns.
        Entity moved = repositionEntity.apply(false);
        // this.yaw is the record's stored rotation, so the yaw argument passed in by the caller is
        // ignored.
        moved.m_7678_(target.f_82479_, target.f_82480_, target.f_82481_, this.yaw, pitch);
        // Clearing motion stops the entity from keeping its velocity from the departure point.
        moved.m_20256_(Vec3.f_82478_);
        return moved;
    }

    @Override
    public boolean playTeleportSound(ServerPlayer player, ServerLevel sourceLevel, ServerLevel destLevel) {
        return false;
    }

    @Override
    public boolean isVanilla() {
        return false;
    }
}
