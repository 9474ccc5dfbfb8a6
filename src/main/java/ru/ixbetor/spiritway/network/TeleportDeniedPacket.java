/*
 * Carries a denial reason enum and one int argument to the client, where
 * ClientPacketHandler.handleDenied receives them. The argument's meaning depends on the reason and
 * is not examined here.
 */
package ru.ixbetor.spiritway.network;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.network.NetworkEvent;

import ru.ixbetor.spiritway.client.ClientPacketHandler;
import ru.ixbetor.spiritway.teleport.DenyReason;

/** Server -> client: teleport refused, with a reason and an argument. */
public class TeleportDeniedPacket {

    public final DenyReason reason;
    public final int argument;

    public TeleportDeniedPacket(DenyReason reason, int argument) {
        this.reason = reason;
        this.argument = argument;
    }

    /**
     * Reads the reason first, then the argument, mirroring encode.
     */
    public TeleportDeniedPacket(FriendlyByteBuf buf) {
        this.reason = buf.m_130066_(DenyReason.class);
        this.argument = buf.m_130242_();
    }

    public void encode(FriendlyByteBuf buf) {
        buf.m_130068_(reason);
        buf.m_130130_(argument);
    }

    /**
     * The handler runs only on the client dist; the packet is marked handled on either side.
     */
    public void handle(Supplier<NetworkEvent.Context> ctx) {
        DistExecutor.unsafeRunWhenOn(Dist.CLIENT, () -> () -> ClientPacketHandler.handleDenied(this));
        ctx.get().setPacketHandled(true);
    }
}
