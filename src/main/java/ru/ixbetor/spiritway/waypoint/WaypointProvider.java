package ru.ixbetor.spiritway.waypoint;

import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraftforge.common.capabilities.Capability;
import net.minecraftforge.common.capabilities.ICapabilitySerializable;
import net.minecraftforge.common.util.LazyOptional;

import org.jetbrains.annotations.Nullable;

/**
 * Attached to every player by ForgeBusEvents. Holds the player's WaypointData and saves it with
 * the player, so waypoints, the table, the cooldown and explored chunks persist.
 */
public class WaypointProvider implements ICapabilitySerializable<CompoundTag> {

    private final WaypointData data = new WaypointData();
    /**
     * Never invalidated here: while the player's caps are invalid (after death, until reviveCaps)
     * the player answers every lookup with an empty optional before reaching this provider.
     */
    private final LazyOptional<WaypointData> optional = LazyOptional.of(() -> data);

    @Override
    public <T> LazyOptional<T> getCapability(Capability<T> cap, @Nullable Direction side) {
        return cap == WaypointCapability.WAYPOINTS ? optional.cast() : LazyOptional.empty();
    }

    @Override
    public CompoundTag serializeNBT() {
        return data.serializeNBT();
    }

    @Override
    public void deserializeNBT(CompoundTag tag) {
        data.deserializeNBT(tag);
    }
}
