/*
 * Runs the client's per-tick work, resets client stores when the player leaves a world, and
 * jitters the camera during rituals. Each END tick inside a level advances the map cache, the
 * ritual state and the local cooldown, then handles the zoom keys. onCameraAngles reads the shake
 * amplitude that ClientRitualState.tick computed.
 */
package ru.ixbetor.spiritway.client;

import java.util.Random;

import net.minecraft.client.Minecraft;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.ClientPlayerNetworkEvent;
import net.minecraftforge.client.event.ViewportEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

import ru.ixbetor.spiritway.SpiritWays;
import ru.ixbetor.spiritway.client.hud.MinimapOverlay;
import ru.ixbetor.spiritway.client.map.MapChunkCache;

/**
 * Client-side game events: per-tick work, world join/leave lifecycle and
 * the summoning-ritual camera shake.
 */
@Mod.EventBusSubscriber(modid = SpiritWays.MODID, value = Dist.CLIENT)
public final class ClientForgeEvents {

    private static final Random SHAKE = new Random();

    private ClientForgeEvents() {}

    @SubscribeEvent
    public static void onClientTick(TickEvent.ClientTickEvent event) {
        // Both phases fire each tick; filtering to END keeps the counters from advancing twice per
        // tick.
        if (event.phase != TickEvent.Phase.END) return;
        Minecraft minecraft = Minecraft.m_91087_();
        // Outside a level nothing advances: the ritual state, the cooldown and the zoom keys all
        // wait.
        if (minecraft.f_91073_ == null) return;

        // Updates the minimap chunk cache.
        MapChunkCache.tick(minecraft);
        ClientRitualState.tick();
        ClientWaypointStore.tickCooldown();

        // Minimap zoom keys (hold Ctrl).
        while (ModKeyMappings.ZOOM_IN.m_90859_()) MinimapOverlay.zoomIn();
        while (ModKeyMappings.ZOOM_OUT.m_90859_()) MinimapOverlay.zoomOut();
    }

    @SubscribeEvent
    public static void onLoggingIn(ClientPlayerNetworkEvent.LoggingIn event) {
        MapChunkCache.onJoinWorld();
    }

    @SubscribeEvent
    public static void onLoggingOut(ClientPlayerNetworkEvent.LoggingOut event) {
        MapChunkCache.onLeaveWorld();
        // Clearing on logout keeps waypoints, cooldown and access lists from one world out of the
        // next.
        ClientWaypointStore.clear();
        ClientAccessStore.clear();
    }

    @SubscribeEvent
    public static void onCameraAngles(ViewportEvent.ComputeCameraAngles event) {
        float shake = ClientRitualState.shake();
        if (shake <= 0.0F) return;
        // nextFloat() - 0.5 falls in [-0.5, 0.5); with the FLASH shake of 0.5, yaw and pitch move
        // by less than 0.25 degrees and roll by less than 0.5, because roll is doubled.
        event.setYaw(event.getYaw() + (SHAKE.nextFloat() - 0.5F) * shake);
        event.setPitch(event.getPitch() + (SHAKE.nextFloat() - 0.5F) * shake);
        event.setRoll(event.getRoll() + (SHAKE.nextFloat() - 0.5F) * shake * 2.0F);
    }
}
