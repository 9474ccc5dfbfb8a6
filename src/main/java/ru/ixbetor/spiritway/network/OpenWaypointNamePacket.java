/*
 * Serializes one waypoint UUID and, once it arrives, hands the whole packet to
 * ClientPacketHandler.handleOpenNaming on the client side only.
 */
package ru.ixbetor.spiritway.network;

import java.util.UUID;
import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.network.NetworkEvent;

import ru.ixbetor.spiritway.client.ClientPacketHandler;

/**
 * Server to client: asks the client to open the naming screen for a waypoint.
 */
public class OpenWaypointNamePacket {

    public final UUID waypointId;

    public OpenWaypointNamePacket(UUID waypointId) {
        this.waypointId = waypointId;
    }

    /**
     * The id is the only thing on the wire for this packet, so this read consumes exactly what
     * encode wrote.
     */
    public OpenWaypointNamePacket(FriendlyByteBuf buf) {
        this.waypointId = buf.m_130259_();
    }

    public void encode(FriendlyByteBuf buf) {
        buf.m_130077_(waypointId);
    }

    /**
     * The handler runs only on the client dist; on a server the packet is still marked handled and
     * nothing else happens.
     */
    public void handle(Supplier<NetworkEvent.Context> ctx) {
        DistExecutor.unsafeRunWhenOn(Dist.CLIENT, () -> () -> ClientPacketHandler.handleOpenNaming(this));
        ctx.get().setPacketHandled(true);
    }
}
