package ru.ixbetor.spiritway.network;

import java.util.UUID;
import java.util.function.Supplier;

import net.minecraft.core.BlockPos;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraftforge.network.NetworkEvent;

import ru.ixbetor.spiritway.block.entity.ReturnAnchorBlockEntity;
import ru.ixbetor.spiritway.waypoint.Waypoint;
import ru.ixbetor.spiritway.waypoint.WaypointCapability;
import ru.ixbetor.spiritway.waypoint.WaypointIcon;

/**
 * Sent by the client once the player has named a freshly placed Return Anchor.
 *
 * <p>The waypoint id is never taken from the client:
 * <ul>
 *   <li>the anchor must be near the sender, in the sender's level, and owned by
 *       the sender;</li>
 *   <li>the target waypoint is looked up by the <em>anchor's own</em> id in the
 *       sender's capability. If it is absent, the packet is ignored;</li>
 *   <li>only the client-supplied cosmetics (name/color/icon) are applied, via
 *       {@link Waypoint#withMeta}.</li>
 * </ul>
 */
public class CreateWaypointPacket {

    /** Anchor must be within this distance (squared) of the sender. */
    private static final double MAX_DISTANCE_SQR = 64.0 * 64.0;

    /**
     * These are the client's raw values. anchorPos only locates the anchor, and only name, color
     * and icon reach the waypoint record.
     */
    public final BlockPos anchorPos;
    public final String name;
    public final int color;
    public final WaypointIcon icon;

    public CreateWaypointPacket(BlockPos anchorPos, String name, int color, WaypointIcon icon) {
        this.anchorPos = anchorPos;
        this.name = name;
        this.color = color;
        this.icon = icon;
    }

    /**
     * Reads in the same order encode() writes: pos, name, color, icon. Reordering either side
     * breaks decoding.
     */
    public CreateWaypointPacket(FriendlyByteBuf buf) {
        this.anchorPos = buf.m_130135_();
        this.name = buf.m_130136_(Waypoint.MAX_NAME_LENGTH);
        this.color = buf.readInt();
        this.icon = buf.m_130066_(WaypointIcon.class);
    }

    public void encode(FriendlyByteBuf buf) {
        buf.m_130064_(anchorPos);
        buf.m_130072_(name, Waypoint.MAX_NAME_LENGTH);
        buf.writeInt(color);
        buf.m_130068_(icon);
    }

    public void handle(Supplier<NetworkEvent.Context> ctx) {
        NetworkEvent.Context context = ctx.get();
        // All checks and world access run inside the queued work, not on the network thread.
        context.enqueueWork(() -> {
            ServerPlayer player = context.getSender();
            if (player == null) {
                return;
            }

            // Distance gate — cannot name an anchor you are not next to.
            if (player.m_20275_(anchorPos.m_123341_() + 0.5, anchorPos.m_123342_() + 0.5, anchorPos.m_123343_() + 0.5) > MAX_DISTANCE_SQR) {
                return;
            }

            // The anchor must exist here and be standing in the sender's own level.
            BlockEntity be = player.m_9236_().m_7702_(anchorPos);
            if (!(be instanceof ReturnAnchorBlockEntity anchor)) {
                return;
            }

            // Only the anchor's owner may name it.
            if (!anchor.isOwner(player.m_20148_())) {
                return;
            }

            // The waypoint id is server-owned: it comes from the anchor, never the wire.
            UUID waypointId = anchor.getWaypointId();
            if (waypointId == null) {
                return; // anchor has no waypoint — nothing to name
            }

            // A waypoint is the sender's only if *their* capability already holds it.
            WaypointCapability.get(player).ifPresent(data -> {
                // If the anchor's id is not in the sender's list, nothing changes and no sync is
                // sent.
                data.byId(waypointId).ifPresent(existing -> {
                    // Apply only the cosmetics; the record stays keyed by the anchor's id.
                    Waypoint updated = existing.withMeta(name, color, icon);
                    data.replace(updated);
                    // The anchor gets the colour from the stored record rather than the packet
                    // field, so block and record agree.
                    anchor.configure(player.m_20148_(), waypointId, updated.color());
                    ModNetwork.syncWaypoints(player);
                });
            });
        });
        // Marked handled right away; the queued work runs later.
        context.setPacketHandled(true);
    }
}
