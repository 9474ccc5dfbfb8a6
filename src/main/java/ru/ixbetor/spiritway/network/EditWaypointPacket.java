package ru.ixbetor.spiritway.network;

import java.util.UUID;
import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkEvent;

import ru.ixbetor.spiritway.block.entity.ReturnAnchorBlockEntity;
import ru.ixbetor.spiritway.waypoint.Waypoint;
import ru.ixbetor.spiritway.waypoint.WaypointCapability;
import ru.ixbetor.spiritway.waypoint.WaypointIcon;

/**
 * Sent by the client to edit an existing waypoint's cosmetics (name, color, icon).
 *
 * <p>The server looks the waypoint up in the <em>sender's own</em> capability, so a
 * crafted packet can only ever touch a waypoint that sender already holds.
 *
 * <p>The anchor block is re-bound and recoloured when it is still standing in a
 * loaded chunk, so the in-world anchor matches the new tint.</p>
 */
public class EditWaypointPacket {

    public final UUID id;
    public final String name;
    public final int color;
    public final WaypointIcon icon;

    public EditWaypointPacket(UUID id, String name, int color, WaypointIcon icon) {
        this.id = id;
        this.name = name;
        this.color = color;
        this.icon = icon;
    }

    /**
     * Must mirror encode() field for field, with the same name limit as CreateWaypointPacket.
     */
    public EditWaypointPacket(FriendlyByteBuf buf) {
        this.id = buf.m_130259_();
        this.name = buf.m_130136_(Waypoint.MAX_NAME_LENGTH);
        this.color = buf.readInt();
        this.icon = buf.m_130066_(WaypointIcon.class);
    }

    public void encode(FriendlyByteBuf buf) {
        buf.m_130077_(id);
        buf.m_130072_(name, Waypoint.MAX_NAME_LENGTH);
        buf.writeInt(color);
        buf.m_130068_(icon);
    }

    public void handle(Supplier<NetworkEvent.Context> ctx) {
        NetworkEvent.Context context = ctx.get();
        context.enqueueWork(() -> {
            ServerPlayer player = context.getSender();
            if (player == null) {
                return;
            }
            // byId() searches only the sender's own capability — a foreign id misses.
            WaypointCapability.get(player).ifPresent(data -> {
                // An id the sender does not hold changes nothing and triggers no sync.
                data.byId(id).ifPresent(existing -> {
                    Waypoint updated = existing.withMeta(name, color, icon);
                    data.replace(updated);
                    // The record is stored before the anchor is touched, so an unloaded or missing
                    // anchor never blocks the edit.
                    recolourAnchor(player, updated);
                    ModNetwork.syncWaypoints(player);
                });
            });
        });
        context.setPacketHandled(true);
    }

    /**
     * Re-bind and re-colour the anchor block at the recorded position, if still there.
     * Skipped silently when the level or chunk is not loaded or the anchor is gone —
     * the cosmetic edit is still stored in the capability either way.
     */
    private static void recolourAnchor(ServerPlayer player, Waypoint waypoint) {
        ServerLevel level = player.f_8924_.m_129880_(waypoint.dimension());
        // The level null check comes first, so the position is only checked in a level that
        // exists.
        if (level == null || !level.m_46749_(waypoint.pos())) {
            return;
        }
        // If another block now stands here, the instanceof fails and nothing is changed.
        if (level.m_7702_(waypoint.pos()) instanceof ReturnAnchorBlockEntity anchor) {
            // The anchor is bound to the sender, the same player whose capability held the
            // waypoint.
            anchor.configure(player.m_20148_(), waypoint.id(), waypoint.color());
        }
    }
}
