/*
 * Runs on the server when a player toggles another player's access. The grant or revoke is applied
 * to SpiritAccessData, the acting player gets a chat message, and ModNetwork re-syncs both
 * players. When granting, the name stored comes from resolveName, which looks at the online player
 * list and then the profile cache.
 */
package ru.ixbetor.spiritway.network;

import com.mojang.authlib.GameProfile;

import java.util.UUID;
import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.players.GameProfileCache;
import net.minecraftforge.network.NetworkEvent;

import org.jetbrains.annotations.Nullable;

import ru.ixbetor.spiritway.access.SharedWaypoint;
import ru.ixbetor.spiritway.access.SpiritAccessData;

/**
 * Client to server: grants or revokes the target player's access. The server
 * resolves the target's name itself and then re-syncs both players.
 */
public class ToggleTrustPacket {

    public final UUID target;
    public final String targetName;
    public final boolean grant;

    public ToggleTrustPacket(UUID target, String targetName, boolean grant) {
        this.target = target;
        this.targetName = targetName;
        this.grant = grant;
    }

    public ToggleTrustPacket(FriendlyByteBuf buf) {
        this.target = buf.m_130259_();
        this.targetName = buf.m_130136_(SharedWaypoint.MAX_NAME_LENGTH);
        this.grant = buf.readBoolean();
    }

    public void encode(FriendlyByteBuf buf) {
        buf.m_130077_(target);
        buf.m_130072_(targetName, SharedWaypoint.MAX_NAME_LENGTH);
        buf.writeBoolean(grant);
    }

    public void handle(Supplier<NetworkEvent.Context> ctx) {
        NetworkEvent.Context context = ctx.get();
        context.enqueueWork(() -> {
            ServerPlayer player = context.getSender();
            // A missing sender, or a player targeting themselves, ends the work with no change and
            // no message.
            if (player == null || player.m_20148_().equals(target)) return;

            MinecraftServer server = player.f_8924_;
            SpiritAccessData access = SpiritAccessData.get(server);

            if (grant) {
                String name = resolveName(server, target);
                // A null name is accepted only if SpiritAccessData already knows the target, so a
                // player found neither online, nor in the cache, nor in the access data cannot be
                // granted.
                if (name == null && !access.knows(target)) return; // unknown player
                // Each early return skips both the chat message and the re-sync, so nothing is
                // sent when the state did not change.
                if (!access.grant(player.m_20148_(), target, name)) return; // already granted
                player.m_5661_(Component.m_237110_("message.spiritway.access_granted", access.nameOf(target)), false);
            } else {
                if (!access.revoke(player.m_20148_(), target)) return; // nothing to revoke
                player.m_5661_(Component.m_237110_("message.spiritway.access_revoked", access.nameOf(target)), false);
            }

            // The target is re-synced as well, because their side of the access relationship
            // changed too.
            ModNetwork.syncAccess(player);
            ModNetwork.syncAccessTo(server, target);
        });
        context.setPacketHandled(true);
    }

    /**
     * Checks the online player list first, then the server's profile cache; returns null if the
     * cache is absent or has no entry for the id.
     */
    @Nullable
    private static String resolveName(MinecraftServer server, UUID id) {
        ServerPlayer online = server.m_6846_().m_11259_(id);
        if (online != null) return online.m_36316_().getName();

        GameProfileCache cache = server.m_129927_();
        return cache == null ? null : cache.m_11002_(id).map(GameProfile::getName).orElse(null);
    }
}
