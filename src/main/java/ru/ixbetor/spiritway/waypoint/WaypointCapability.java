/*
 * Resolves a player's WaypointData through the Forge capability system; get yields an empty
 * Optional when the player has none attached, and require throws an IllegalStateException naming
 * the player instead.
 */
package ru.ixbetor.spiritway.waypoint;

import java.util.Optional;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.common.capabilities.Capability;
import net.minecraftforge.common.capabilities.CapabilityManager;
import net.minecraftforge.common.capabilities.CapabilityToken;

import ru.ixbetor.spiritway.SpiritWays;

public final class WaypointCapability {
    public static final Capability<WaypointData> WAYPOINTS =
            CapabilityManager.get(new CapabilityToken<>() { });

    public static final ResourceLocation ID = SpiritWays.id("waypoints");

    private WaypointCapability() {
    }

    /**
     * resolve converts Forge's LazyOptional into a plain Optional, which TableTracker checks with
     * ifPresent and isEmpty.
     */
    public static Optional<WaypointData> get(Player player) {
        return player.getCapability(WAYPOINTS).resolve();
    }

    /** Like {@link #get}, but throws when the capability is missing. */
    public static WaypointData require(Player player) {
        return get(player).orElseThrow(
                () -> new IllegalStateException("Missing spiritway waypoint capability on "
                        + player.m_36316_().getName()));
    }
}
