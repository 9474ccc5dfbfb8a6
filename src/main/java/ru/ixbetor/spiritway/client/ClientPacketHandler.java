/*
 * Applies server packets on the client: sync packets refresh ClientWaypointStore and
 * ClientAccessStore, open packets replace the current screen, and denial and ritual packets give
 * the local player messages, sounds and ritual state.
 */
package ru.ixbetor.spiritway.client;

import net.minecraft.client.Minecraft;
import net.minecraft.network.chat.Component;
import net.minecraft.sounds.SoundSource;

import ru.ixbetor.spiritway.client.screen.SpiritMapScreen;
import ru.ixbetor.spiritway.client.screen.WaypointNameScreen;
import ru.ixbetor.spiritway.network.OpenMapPacket;
import ru.ixbetor.spiritway.network.OpenWaypointNamePacket;
import ru.ixbetor.spiritway.network.RitualStagePacket;
import ru.ixbetor.spiritway.network.SyncAccessPacket;
import ru.ixbetor.spiritway.network.SyncWaypointsPacket;
import ru.ixbetor.spiritway.network.TeleportDeniedPacket;
import ru.ixbetor.spiritway.registry.ModSounds;

/** Client-side packet handlers. */
public final class ClientPacketHandler {

    private ClientPacketHandler() {}

    public static void handleSync(SyncWaypointsPacket packet) {
        ClientWaypointStore.accept(packet.waypoints, packet.tablePos, packet.cooldownTicks, packet.essence);
    }

    public static void handleAccess(SyncAccessPacket packet) {
        ClientAccessStore.accept(packet.guests, packet.hosts);
        // The access packet also carries shared waypoints, so the waypoint list is rebuilt
        // whenever the access lists change.
        ClientWaypointStore.acceptShared(packet.shared);
    }

    public static void handleOpenMap(OpenMapPacket packet) {
        Minecraft.m_91087_().m_91152_(new SpiritMapScreen(packet.context, packet.allowFreeJump, packet.hasTable, packet.essence, packet.cooldownTicks));
    }

    public static void handleOpenNaming(OpenWaypointNamePacket packet) {
        // If the id is not yet in the client store, no screen opens.
        ClientWaypointStore.byId(packet.waypointId).ifPresent(waypoint ->
                Minecraft.m_91087_().m_91152_(new WaypointNameScreen(waypoint)));
    }

    public static void handleDenied(TeleportDeniedPacket packet) {
        Minecraft minecraft = Minecraft.m_91087_();
        if (minecraft.f_91074_ == null) return;
        // An argument of 0 shows the plain translation; any other value fills in the translation's
        // placeholder, so an argument of exactly 0 can never be displayed.
        Component message = packet.argument == 0
                ? Component.m_237115_(packet.reason.translationKey())
                : Component.m_237110_(packet.reason.translationKey(), packet.argument);
        minecraft.f_91074_.m_5661_(message, true);
        // Plays the denied sound at volume 0.7 and normal pitch.
        minecraft.f_91074_.m_5496_(ModSounds.DENIED.get(), 0.7F, 1.0F);
    }

    public static void handleRitualStage(RitualStagePacket packet) {
        // The stage is recorded before the player check, so shake and flash state update even when
        // no sound can play.
        ClientRitualState.setStage(packet.stage, packet.color);
        Minecraft minecraft = Minecraft.m_91087_();
        if (minecraft.f_91074_ != null && minecraft.f_91073_ != null) {
            // Only the gathering and arrival stages play a sound.
            switch (packet.stage) {
                case GATHER -> minecraft.f_91073_.m_245747_(
                        minecraft.f_91074_.m_20183_(), ModSounds.SPIRIT_SUMMON.get(),
                        SoundSource.PLAYERS, 0.7F, 1.0F, false);
                case ARRIVE -> minecraft.f_91073_.m_245747_(
                        minecraft.f_91074_.m_20183_(), ModSounds.ARRIVE.get(),
                        SoundSource.PLAYERS, 0.8F, 1.0F, false);
                default -> { }
            }
        }
    }
}
