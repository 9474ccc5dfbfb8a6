package ru.ixbetor.spiritway.network;

import java.util.UUID;
import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkEvent;

import ru.ixbetor.spiritway.registry.ModBlocks;
import ru.ixbetor.spiritway.waypoint.Waypoint;
import ru.ixbetor.spiritway.waypoint.WaypointCapability;

/**
 * Sent by the client to remove a waypoint. The id is only looked up in the
 * sender's own capability, so a crafted packet can only ever target a waypoint in
 * <em>their own</em> list.
 */
public class DeleteWaypointPacket {

    public final UUID id;

    public DeleteWaypointPacket(UUID id) {
        this.id = id;
    }

    public DeleteWaypointPacket(FriendlyByteBuf buf) {
        // Must mirror encode(): a single UUID.
        this.id = buf.m_130259_();
    }

    public void encode(FriendlyByteBuf buf) {
        buf.m_130077_(id);
    }

    public void handle(Supplier<NetworkEvent.Context> ctx) {
        NetworkEvent.Context context = ctx.get();
        context.enqueueWork(() -> {
            ServerPlayer player = context.getSender();
            if (player == null) {
                return;
            }

            // remove() targets the sender's own capability; a foreign id is a miss.
            WaypointCapability.get(player).ifPresent(data -> {
                // A miss returns null, so a repeated delete for the same id is a no-op.
                Waypoint removed = data.remove(id);
                if (removed == null) {
                    return; // not ours (or already gone) — nothing to do
                }
                // The capability entry is already gone at this point. Removing the block is best
                // effort and does not undo the delete.
                removeAnchorBlock(player, removed);
                // The sync is sent even when the block could not be removed.
                ModNetwork.syncWaypoints(player);
            });
        });
        context.setPacketHandled(true);
    }

    /** Pull the Return Anchor block out of the world if it is still where the waypoint says. */
    private static void removeAnchorBlock(ServerPlayer player, Waypoint waypoint) {
        // Uses the dimension stored in the waypoint. If that level cannot be found, the waypoint
        // stays deleted and the block is left standing.
        ServerLevel level = player.f_8924_.m_129880_(waypoint.dimension());
        if (level == null) {
            return;
        }
        // Only remove the anchor if it is still our block at the recorded position —
        // never clobber something the player built in its place.
        if (level.m_8055_(waypoint.pos()).m_60713_(ModBlocks.RETURN_ANCHOR.get())) {
            level.m_7471_(waypoint.pos(), false);
        }
    }
}
