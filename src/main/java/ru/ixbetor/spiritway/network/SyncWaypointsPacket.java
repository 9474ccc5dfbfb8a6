/*
 * Sends the player's waypoint list, an optional table position, the cooldown ticks and the essence
 * to the client. encode writes the list count and each waypoint, then a presence flag for the
 * table, then cooldown and essence; the buffer constructor reads that same sequence. The packet
 * reaches ClientPacketHandler.handleSync, and tableBlockPos gives the table position without its
 * dimension.
 */
package ru.ixbetor.spiritway.network;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

import net.minecraft.core.BlockPos;
import net.minecraft.core.GlobalPos;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceKey;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.network.NetworkEvent;

import org.jetbrains.annotations.Nullable;

import ru.ixbetor.spiritway.client.ClientPacketHandler;
import ru.ixbetor.spiritway.waypoint.Waypoint;

/** Server -> client: the player's waypoints, the table position, cooldown and essence. */
public class SyncWaypointsPacket {

    public final List<Waypoint> waypoints;
    /** Position of the table, or null if there is none. */
    @Nullable
    public final GlobalPos tablePos;
    public final int cooldownTicks;
    public final int essence;

    public SyncWaypointsPacket(List<Waypoint> waypoints, @Nullable GlobalPos tablePos, int cooldownTicks, int essence) {
        this.waypoints = waypoints;
        this.tablePos = tablePos;
        this.cooldownTicks = cooldownTicks;
        this.essence = essence;
    }

    public SyncWaypointsPacket(FriendlyByteBuf buf) {
        // The leading count decides how many Waypoint.read calls follow; each must consume exactly
        // what Waypoint.write produced, or the table and number fields are misread.
        int size = buf.m_130242_();
        this.waypoints = new ArrayList<>(size);
        for (int i = 0; i < size; i++) {
            this.waypoints.add(Waypoint.read(buf));
        }
        // A false flag means no table, and no dimension or position bytes follow; when true, the
        // dimension key is rebuilt in the dimension registry from the location read first, then
        // the block position is read.
        this.tablePos = buf.readBoolean()
                ? GlobalPos.m_122643_(ResourceKey.m_135785_(Registries.f_256858_, buf.m_130281_()), buf.m_130135_())
                : null;
        this.cooldownTicks = buf.m_130242_();
        this.essence = buf.m_130242_();
    }

    public void encode(FriendlyByteBuf buf) {
        buf.m_130130_(waypoints.size());
        for (Waypoint w : waypoints) {
            w.write(buf);
        }
        // The flag goes first so the decoder knows whether dimension and position follow.
        buf.writeBoolean(tablePos != null);
        if (tablePos != null) {
            buf.m_130085_(tablePos.m_122640_().m_135782_());
            buf.m_130064_(tablePos.m_122646_());
        }
        buf.m_130130_(cooldownTicks);
        buf.m_130130_(essence);
    }

    public void handle(Supplier<NetworkEvent.Context> ctx) {
        DistExecutor.unsafeRunWhenOn(Dist.CLIENT, () -> () -> ClientPacketHandler.handleSync(this));
        ctx.get().setPacketHandled(true);
    }

    @Nullable
    public BlockPos tableBlockPos() {
        // Returns only the block coordinates and drops the dimension; null when no table was sent.
        return tablePos == null ? null : tablePos.m_122646_();
    }
}
