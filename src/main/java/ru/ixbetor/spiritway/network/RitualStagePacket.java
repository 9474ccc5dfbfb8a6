/*
 * Transfers a ritual stage enum and an int color to the client, where
 * ClientPacketHandler.handleRitualStage consumes it.
 */
package ru.ixbetor.spiritway.network;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.network.NetworkEvent;

import ru.ixbetor.spiritway.client.ClientPacketHandler;
import ru.ixbetor.spiritway.teleport.RitualStage;

/** Server to client: the current ritual stage and its color. */
public class RitualStagePacket {

    public final RitualStage stage;
    /**
     * Sent with writeInt and read with readInt, so all 32 bits survive the round trip, including
     * negative values.
     */
    public final int color;

    public RitualStagePacket(RitualStage stage, int color) {
        this.stage = stage;
        this.color = color;
    }

    /**
     * Reads the stage before the color, matching the order in encode.
     */
    public RitualStagePacket(FriendlyByteBuf buf) {
        this.stage = buf.m_130066_(RitualStage.class);
        this.color = buf.readInt();
    }

    public void encode(FriendlyByteBuf buf) {
        buf.m_130068_(stage);
        buf.writeInt(color);
    }

    /**
     * The client handler runs only on the client dist; the packet is marked handled on both sides.
     */
    public void handle(Supplier<NetworkEvent.Context> ctx) {
        DistExecutor.unsafeRunWhenOn(Dist.CLIENT, () -> () -> ClientPacketHandler.handleRitualStage(this));
        ctx.get().setPacketHandled(true);
    }
}
