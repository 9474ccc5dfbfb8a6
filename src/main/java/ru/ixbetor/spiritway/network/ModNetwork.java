/*
 * Owns the mod's single SimpleChannel and the helpers that server-side features call to talk to a
 * client. register() assigns each packet class a numeric id and a direction, and sendTo delivers
 * to one player. syncWaypoints sends the player's waypoints, table, cooldown and essence count,
 * then republishes them to the shared-access registry, which re-syncs each online guest. openMap
 * syncs first and only then sends the open packet, so the screen opens on fresh data. Rejections
 * and ritual stages are thin wrappers over sendTo.
 */
package ru.ixbetor.spiritway.network;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkDirection;
import net.minecraftforge.network.NetworkRegistry;
import net.minecraftforge.network.PacketDistributor;
import net.minecraftforge.network.simple.SimpleChannel;

import ru.ixbetor.spiritway.SpiritWays;
import ru.ixbetor.spiritway.access.SpiritAccessData;
import ru.ixbetor.spiritway.config.SpiritWayConfig;
import ru.ixbetor.spiritway.teleport.DenyReason;
import ru.ixbetor.spiritway.teleport.MapContext;
import ru.ixbetor.spiritway.teleport.RitualStage;
import ru.ixbetor.spiritway.teleport.TeleportCost;
import ru.ixbetor.spiritway.waypoint.TableTracker;
import ru.ixbetor.spiritway.waypoint.WaypointCapability;
import ru.ixbetor.spiritway.waypoint.WaypointData;

/**
 * Single network channel for the mod's packets, plus helpers that build and send them.
 */
public final class ModNetwork {

    /**
     * Both the client and server acceptance checks compare against this string, so a peer
     * advertising any other version is refused the channel.
     */
    private static final String PROTOCOL = "1";

    public static final SimpleChannel CHANNEL = NetworkRegistry.newSimpleChannel(
        SpiritWays.id("main"),
        () -> PROTOCOL,
        PROTOCOL::equals,
        PROTOCOL::equals
    );

    /**
     * Discriminator counter; each registration takes the next value, so ids follow the order of
     * the calls in register().
     */
    private static int nextId = 0;

    private ModNetwork() {}

    /**
     * The eleven registrations get ids 0 to 10, from SyncWaypointsPacket at 0 to ToggleTrustPacket
     * at 10; both sides must run this in the same order, and inserting a packet in the middle
     * renumbers everything after it. A second call would continue from 11.
     */
    public static void register() {
        CHANNEL.messageBuilder(SyncWaypointsPacket.class, nextId++, NetworkDirection.PLAY_TO_CLIENT)
            .encoder(SyncWaypointsPacket::encode).decoder(SyncWaypointsPacket::new)
            .consumerMainThread(SyncWaypointsPacket::handle).add();

        CHANNEL.messageBuilder(OpenMapPacket.class, nextId++, NetworkDirection.PLAY_TO_CLIENT)
            .encoder(OpenMapPacket::encode).decoder(OpenMapPacket::new)
            .consumerMainThread(OpenMapPacket::handle).add();

        CHANNEL.messageBuilder(CreateWaypointPacket.class, nextId++, NetworkDirection.PLAY_TO_SERVER)
            .encoder(CreateWaypointPacket::encode).decoder(CreateWaypointPacket::new)
            .consumerMainThread(CreateWaypointPacket::handle).add();

        CHANNEL.messageBuilder(TeleportRequestPacket.class, nextId++, NetworkDirection.PLAY_TO_SERVER)
            .encoder(TeleportRequestPacket::encode).decoder(TeleportRequestPacket::new)
            .consumerMainThread(TeleportRequestPacket::handle).add();

        CHANNEL.messageBuilder(EditWaypointPacket.class, nextId++, NetworkDirection.PLAY_TO_SERVER)
            .encoder(EditWaypointPacket::encode).decoder(EditWaypointPacket::new)
            .consumerMainThread(EditWaypointPacket::handle).add();

        CHANNEL.messageBuilder(DeleteWaypointPacket.class, nextId++, NetworkDirection.PLAY_TO_SERVER)
            .encoder(DeleteWaypointPacket::encode).decoder(DeleteWaypointPacket::new)
            .consumerMainThread(DeleteWaypointPacket::handle).add();

        CHANNEL.messageBuilder(RitualStagePacket.class, nextId++, NetworkDirection.PLAY_TO_CLIENT)
            .encoder(RitualStagePacket::encode).decoder(RitualStagePacket::new)
            .consumerMainThread(RitualStagePacket::handle).add();

        CHANNEL.messageBuilder(TeleportDeniedPacket.class, nextId++, NetworkDirection.PLAY_TO_CLIENT)
            .encoder(TeleportDeniedPacket::encode).decoder(TeleportDeniedPacket::new)
            .consumerMainThread(TeleportDeniedPacket::handle).add();

        CHANNEL.messageBuilder(OpenWaypointNamePacket.class, nextId++, NetworkDirection.PLAY_TO_CLIENT)
            .encoder(OpenWaypointNamePacket::encode).decoder(OpenWaypointNamePacket::new)
            .consumerMainThread(OpenWaypointNamePacket::handle).add();

        CHANNEL.messageBuilder(SyncAccessPacket.class, nextId++, NetworkDirection.PLAY_TO_CLIENT)
            .encoder(SyncAccessPacket::encode).decoder(SyncAccessPacket::new)
            .consumerMainThread(SyncAccessPacket::handle).add();

        CHANNEL.messageBuilder(ToggleTrustPacket.class, nextId++, NetworkDirection.PLAY_TO_SERVER)
            .encoder(ToggleTrustPacket::encode).decoder(ToggleTrustPacket::new)
            .consumerMainThread(ToggleTrustPacket::handle).add();
    }

    /**
     * PacketDistributor.PLAYER addresses only this one player's connection.
     */
    public static void sendTo(ServerPlayer player, Object message) {
        CHANNEL.send(PacketDistributor.PLAYER.with(() -> player), message);
    }

    public static void sendToServer(Object message) {
        CHANNEL.sendToServer(message);
    }

    /** Push a fresh snapshot of the player's waypoints to their client. */
    public static void syncWaypoints(ServerPlayer player) {
        // If the player has no waypoint capability nothing is sent and the shared registry is not
        // updated either.
        WaypointCapability.get(player).ifPresent(data -> {
            // Current game time lets the data turn its stored cooldown into ticks remaining.
            long gameTime = player.m_9236_().m_46467_();
            sendTo(player, new SyncWaypointsPacket(data.snapshot(),
                data.getTablePos(),
                data.remainingCooldown(gameTime),
                TeleportCost.countEssence(player)));
            // Published after the owner's own packet, so guests are re-synced from the same
            // WaypointData the owner was just sent.
            publish(player, data);
        });
    }

    /**
     * Publish the player's name, waypoints and table into the shared-access registry
     * and re-sync the access state of each of their guests who is online.
     */
    private static void publish(ServerPlayer player, WaypointData data) {
        SpiritAccessData access =
            SpiritAccessData.get(player.f_8924_);
        // Stores the player's current profile name so guest and host lists can show it; refreshed
        // on every waypoint sync.
        access.rememberName(player.m_20148_(), player.m_36316_().getName());
        access.publish(player.m_20148_(), data.snapshot(), data.getTablePos());
        // Each guest is looked up by UUID; offline guests are skipped inside syncAccessTo.
        for (UUID guest : access.guestsOf(player.m_20148_())) {
            syncAccessTo(player.f_8924_, guest);
        }
    }

    /** Push the owner's full access state (guests, hosts, shared waypoints) to their client. */
    public static void syncAccess(ServerPlayer player) {
        SpiritAccessData access =
            SpiritAccessData.get(player.f_8924_);
        UUID id = player.m_20148_();
        // Guests and hosts go out paired with the names remembered in the registry; sharedFor
        // supplies the shared waypoints for this id.
        sendTo(player, new SyncAccessPacket(
            named(access, access.guestsOf(id)),
            named(access, access.hostsOf(id)),
            access.sharedFor(id)));
    }

    private static List<SyncAccessPacket.Guest> named(
        SpiritAccessData access, List<UUID> ids) {
        // Keeps the order of the ids and pairs each with the name the registry holds for it.
        List<SyncAccessPacket.Guest> out = new ArrayList<>(ids.size());
        for (UUID id : ids) out.add(new SyncAccessPacket.Guest(id, access.nameOf(id)));
        return out;
    }

    /** Re-sync the access state of a player if they are currently online. */
    public static void syncAccessTo(MinecraftServer server, UUID playerId) {
        // The lookup yields null for a player who is not connected, in which case nothing is sent.
        ServerPlayer player = server.m_6846_().m_11259_(playerId);
        if (player != null) syncAccess(player);
    }

    /** Sync, then open the player's map for the requested context. */
    public static void openMap(ServerPlayer player, MapContext context) {
        // Table and cooldown are read before syncWaypoints; the cooldown falls back to 0 when the
        // capability is missing.
        var table = TableTracker.validated(player);
        long gameTime = player.m_9236_().m_46467_();
        int cooldown = WaypointCapability.get(player)
            .map(d -> d.remainingCooldown(gameTime)).orElse(0);
        // Sent before the open packet on the same channel, so the client already holds current
        // waypoints when the map screen appears.
        syncWaypoints(player);
        // The free-jump flag is true only when the config allows it and the map was opened in the
        // TABLE context; a FIELD map, as the staff opens, never gets it.
        sendTo(player, new OpenMapPacket(
            context,
            SpiritWayConfig.COMMON.allowFreeJump.get()
                && context == MapContext.TABLE,
            table.isPresent(),
            TeleportCost.countEssence(player),
            cooldown));
    }

    /** Ask the client to open the naming screen for a fresh anchor. */
    public static void openWaypointNaming(ServerPlayer player, UUID waypointId) {
        sendTo(player, new OpenWaypointNamePacket(waypointId));
    }

    /** Reject a request and tell the client exactly why. */
    public static void deny(ServerPlayer player, DenyReason reason) {
        // Reasons without an argument send 0.
        deny(player, reason, 0);
    }

    /** Reject a request and tell the client exactly why, with a reason argument. */
    public static void deny(ServerPlayer player, DenyReason reason, int argument) {
        sendTo(player, new TeleportDeniedPacket(reason, argument));
    }

    /** Tell the client which ritual stage is running, with its colour. */
    public static void ritualStage(ServerPlayer player, RitualStage stage, int color) {
        sendTo(player, new RitualStagePacket(stage, color));
    }

}
