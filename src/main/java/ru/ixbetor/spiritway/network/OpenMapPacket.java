/*
 * Carries what the client's map screen needs when it opens: where it was opened from, the
 * free-jump and table flags, the essence amount and the cooldown in ticks. The buffer constructor
 * reads the fields in exactly the order encode writes them, so both must change together.
 */
package ru.ixbetor.spiritway.network;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.network.NetworkEvent;

import ru.ixbetor.spiritway.client.ClientPacketHandler;
import ru.ixbetor.spiritway.teleport.MapContext;

public class OpenMapPacket {

    public final MapContext context;
    public final boolean allowFreeJump;
    public final boolean hasTable;
    public final int essence;
    public final int cooldownTicks;

    public OpenMapPacket(MapContext context, boolean allowFreeJump, boolean hasTable, int essence, int cooldownTicks) {
        this.context = context;
        this.allowFreeJump = allowFreeJump;
        this.hasTable = hasTable;
        this.essence = essence;
        this.cooldownTicks = cooldownTicks;
    }

    /**
     * Reads context first, then the two booleans, then essence and cooldown; any shift in this
     * order misreads every later field.
     */
    public OpenMapPacket(FriendlyByteBuf buf) {
        this.context = buf.m_130066_(MapContext.class);
        this.allowFreeJump = buf.readBoolean();
        this.hasTable = buf.readBoolean();
        this.essence = buf.m_130242_();
        this.cooldownTicks = buf.m_130242_();
    }

    public void encode(FriendlyByteBuf buf) {
        buf.m_130068_(context);
        buf.writeBoolean(allowFreeJump);
        buf.writeBoolean(hasTable);
        buf.m_130130_(essence);
        buf.m_130130_(cooldownTicks);
    }

    /**
     * The nested lambda touches ClientPacketHandler only when running on the physical client, so a
     * dedicated server never loads that client class; the packet is marked handled on either side.
     */
    public void handle(Supplier<NetworkEvent.Context> ctx) {
        DistExecutor.unsafeRunWhenOn(Dist.CLIENT, () -> () -> ClientPacketHandler.handleOpenMap(this));
        ctx.get().setPacketHandled(true);
    }
}
