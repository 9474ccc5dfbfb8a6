/*
 * Lets the client ask the server to teleport either to a saved waypoint by id or to a free
 * position, together with the map context. The two static factories are the only way to build an
 * outgoing packet, and each sets exactly one of waypointId and freePos. On the server, handle
 * passes both targets, one of them null, plus the context to TeleportService.request on the server
 * thread.
 */
package ru.ixbetor.spiritway.network;

import java.util.UUID;
import java.util.function.Supplier;

import net.minecraft.core.GlobalPos;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkEvent;

import org.jetbrains.annotations.Nullable;

import ru.ixbetor.spiritway.teleport.MapContext;
import ru.ixbetor.spiritway.teleport.TeleportService;

/** Client -> server: player chose a destination on the map. */
public class TeleportRequestPacket {

    /**
     * Set only for waypoint travel; null for a free jump.
     */
    @Nullable
    public final UUID waypointId;
    /** Target of a free jump; null for waypoint travel. */
    @Nullable
    public final GlobalPos freePos;
    /** Where the map was opened from. */
    public final MapContext context;

    private TeleportRequestPacket(@Nullable UUID waypointId, @Nullable GlobalPos freePos, MapContext context) {
        this.waypointId = waypointId;
        this.freePos = freePos;
        this.context = context;
    }

    public static TeleportRequestPacket toWaypoint(UUID waypointId, MapContext context) {
        return new TeleportRequestPacket(waypointId, null, context);
    }

    public static TeleportRequestPacket toPosition(GlobalPos pos, MapContext context) {
        return new TeleportRequestPacket(null, pos, context);
    }

    /**
     * A true flag means a UUID follows; false means a dimension location and block position
     * follow. The context is read last in both cases.
     */
    public TeleportRequestPacket(FriendlyByteBuf buf) {
        if (buf.readBoolean()) {
            this.waypointId = buf.m_130259_();
            this.freePos = null;
        } else {
            this.waypointId = null;
            this.freePos = GlobalPos.m_122643_(ResourceKey.m_135785_(Registries.f_256858_, buf.m_130281_()), buf.m_130135_());
        }
        this.context = buf.m_130066_(MapContext.class);
    }

    public void encode(FriendlyByteBuf buf) {
        // The flag records which target is present, so the decoder knows which branch to take.
        buf.writeBoolean(waypointId != null);
        if (waypointId != null) {
            buf.m_130077_(waypointId);
        } else if (freePos != null) {
            buf.m_130085_(freePos.m_122640_().m_135782_());
            buf.m_130064_(freePos.m_122646_());
        }
        buf.m_130068_(context);
    }

    public void handle(Supplier<NetworkEvent.Context> ctx) {
        NetworkEvent.Context context = ctx.get();
        // enqueueWork moves the request off the network thread onto the server thread; if the
        // context has no sending player, the request is dropped.
        context.enqueueWork(() -> {
            ServerPlayer player = context.getSender();
            if (player == null) return;
            TeleportService.request(player, waypointId, freePos, this.context);
        });
        context.setPacketHandled(true);
    }
}
