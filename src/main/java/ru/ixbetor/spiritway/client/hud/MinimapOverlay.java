package ru.ixbetor.spiritway.client.hud;

import com.mojang.math.Axis;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;
import net.minecraft.world.level.Level;
import net.minecraftforge.client.gui.overlay.ForgeGui;
import net.minecraftforge.client.gui.overlay.IGuiOverlay;

import ru.ixbetor.spiritway.SpiritWays;
import ru.ixbetor.spiritway.client.ClientWaypointStore;
import ru.ixbetor.spiritway.client.ModKeyMappings;
import ru.ixbetor.spiritway.client.map.MapChunkCache;
import ru.ixbetor.spiritway.client.map.MapRegion;
import ru.ixbetor.spiritway.client.map.MapTextureBaker;
import ru.ixbetor.spiritway.client.screen.WaypointNameScreen;
import ru.ixbetor.spiritway.config.SpiritWayConfig;
import ru.ixbetor.spiritway.waypoint.Waypoint;

/**
 * Minimap HUD, drawn through Forge's overlay system.
 *
 * <p>Layout, back to front:
 * <ol>
 *   <li>a translucent panel;</li>
 *   <li>the baked map textures, scissored to the panel;</li>
 *   <li>waypoint icons, clamped to the panel, with their distance while inside it;</li>
 *   <li>the player arrow at the exact centre;</li>
 *   <li>the frame texture and the compass letters.</li>
 * </ol>
 */
public final class MinimapOverlay implements IGuiOverlay {

    public static final MinimapOverlay INSTANCE = new MinimapOverlay();

    private static final ResourceLocation FRAME_SQUARE = SpiritWays.id("textures/gui/minimap_frame_square.png");
    private static final ResourceLocation FRAME_CIRCLE = SpiritWays.id("textures/gui/minimap_frame_circle.png");
    private static final int FRAME_TEXTURE_SIZE = 128;

    private static final float MIN_ZOOM = 0.25F;
    private static final float MAX_ZOOM = 8.0F;
    private static final float ZOOM_PER_NOTCH = 1.5F;

    private MinimapOverlay() {
    }

    // ---------------------------------------------------------------- zoom
    //
    // Held client-side and not written back into the config.

    /** Runtime zoom. {@code -1} means "not yet seeded from the config". */
    private static float zoom = -1.0F;

    /** Zooms the map in by one notch. */
    public static void zoomIn() {
        // Each notch scales by 1.5 and is clamped to 0.25..8, so 1.0 goes to 1.5 and then 2.25. A
        // zoom already at 8 stays at 8.
        zoom = Mth.m_14036_(currentZoom() * ZOOM_PER_NOTCH, MIN_ZOOM, MAX_ZOOM);
    }

    /** Zooms the map out by one notch. */
    public static void zoomOut() {
        zoom = Mth.m_14036_(currentZoom() / ZOOM_PER_NOTCH, MIN_ZOOM, MAX_ZOOM);
    }

    private static float currentZoom() {
        // Any value at or below zero counts as unseeded, so a config zoom of 0 or less is read
        // again on every call. A config value outside 0.25..8 is used as is until the first notch
        // clamps it.
        if (zoom <= 0.0F) {
            zoom = SpiritWayConfig.CLIENT.minimapZoom.get().floatValue();
        }
        return zoom;
    }

    // ------------------------------------------------------------- render

    @Override
    public void render(ForgeGui gui, GuiGraphics graphics, float partialTick, int screenWidth, int screenHeight) {
        Minecraft mc = Minecraft.m_91087_();
        LocalPlayer player = mc.f_91074_;
        if (player == null || mc.f_91073_ == null) {
            return;
        }
        if (!SpiritWayConfig.CLIENT.minimapEnabled.get()) {
            return;
        }
        // Hidden together with the vanilla HUD toggles.
        if (mc.f_91066_.f_92063_ || mc.f_91066_.f_92062_) {
            return;
        }
        // The minimap stays hidden while the hide key is held.
        if (ModKeyMappings.HIDE_MINIMAP.m_90857_()) {
            return;
        }

        int size = SpiritWayConfig.CLIENT.minimapSize.get();
        int margin = 8;
        int x;
        int y;
        // Every corner value not named below lands top-right.
        switch (SpiritWayConfig.CLIENT.minimapCorner.get()) {
            case TOP_LEFT -> {
                x = margin;
                y = margin;
            }
            case BOTTOM_LEFT -> {
                x = margin;
                y = screenHeight - size - margin;
            }
            case BOTTOM_RIGHT -> {
                x = screenWidth - size - margin;
                y = screenHeight - size - margin;
            }
            default -> {
                x = screenWidth - size - margin;
                y = margin;
            }
        }

        // Blends the previous and current player positions by partialTick, so the map moves
        // smoothly between ticks.
        double camX = Mth.m_14139_(partialTick, player.f_19854_, player.m_20185_());
        double camZ = Mth.m_14139_(partialTick, player.f_19856_, player.m_20189_());
        ResourceKey<Level> dimension = player.m_9236_().m_46472_();
        float scale = currentZoom();

        // The alpha byte 0xB0 keeps the panel translucent over the world.
        graphics.m_280509_(x, y, x + size, y + size, 0xB0080610);
        // Terrain and waypoints drawn until the scissor is disabled are cut to the panel
        // rectangle. This holds whatever the frame shape is.
        graphics.m_280588_(x, y, x + size, y + size);

        renderTerrain(graphics, x, y, size, camX, camZ, dimension, scale);
        renderWaypoints(graphics, x, y, size, camX, camZ, dimension, scale);

        // Must pair with the enable above. The arrow, frame and compass are drawn unclipped after
        // it.
        graphics.m_280618_();

        // size / 2 is integer division. With an odd size the arrow sits half a pixel off the
        // centre that terrain uses (size / 2.0).
        renderPlayerArrow(graphics, x + size / 2, y + size / 2, player.m_146908_());
        renderFrame(graphics, x, y, size);
        renderCompass(graphics, mc, x, y, size);
    }

    // -------------------------------------------------------------- terrain

    private void renderTerrain(GuiGraphics graphics, int x, int y, int size,
                               double camX, double camZ, ResourceKey<Level> dimension, float scale) {
        // World blocks visible on each side of the centre, e.g. size 128 at zoom 2 gives 32
        // blocks.
        double halfWorldBlocks = size / 2.0 / scale;
        // A region is 512 blocks wide while its texture is 512 pixels wide, so at
        // `scale` pixels per block it is drawn `512 * scale` screen pixels wide.
        int minRegionX = Mth.m_14107_(camX - halfWorldBlocks) >> 9;
        int maxRegionX = Mth.m_14107_(camX + halfWorldBlocks) >> 9;
        int minRegionZ = Mth.m_14107_(camZ - halfWorldBlocks) >> 9;
        int maxRegionZ = Mth.m_14107_(camZ + halfWorldBlocks) >> 9;
        int maxResident = SpiritWayConfig.CLIENT.mapCacheRegionsInMemory.get();

        String dimDir = MapChunkCache.dimensionKey(dimension);
        for (int rx = minRegionX; rx <= maxRegionX; rx++) {
            for (int rz = minRegionZ; rz <= maxRegionZ; rz++) {
                // Passes false, so drawing never creates empty regions. It can still load one from
                // disk on this thread.
                MapRegion region = MapChunkCache.regionFor(dimension, rx, rz, false);
                if (region == null) {
                    continue;
                }
                ResourceLocation texture = MapTextureBaker.textureFor(dimDir, region, maxResident);
                if (texture == null) {
                    // Nothing to draw for this region yet.
                    continue;
                }
                // Screen position of the region's corner block (rx * 512). For example x 8, size
                // 128, rx 1, camX 600 and zoom 2 give 8 + 64 + (512 - 600) * 2 = -104.
                double drawX = x + size / 2.0 + (rx * MapRegion.PIXELS - camX) * scale;
                double drawY = y + size / 2.0 + (rz * MapRegion.PIXELS - camZ) * scale;
                graphics.m_280168_().m_85836_();
                graphics.m_280168_().m_85837_(drawX, drawY, 0.0);
                // The pose scale turns the 512-pixel texture into 512 * scale screen pixels.
                graphics.m_280168_().m_85841_(scale, scale, 1.0f);
                graphics.m_280411_(texture, 0, 0, MapRegion.PIXELS, MapRegion.PIXELS, 0.0f, 0.0f,
                        MapRegion.PIXELS, MapRegion.PIXELS, MapRegion.PIXELS, MapRegion.PIXELS);
                graphics.m_280168_().m_85849_();
            }
        }
    }

    // ------------------------------------------------------------ waypoints

    private void renderWaypoints(GuiGraphics graphics, int x, int y, int size,
                                 double camX, double camZ, ResourceKey<Level> dimension, float scale) {
        Minecraft mc = Minecraft.m_91087_();
        for (Waypoint waypoint : ClientWaypointStore.inDimension(dimension)) {
            // +0.5 targets the block centre rather than its corner.
            int rawX = (int) Math.round(x + size / 2.0 + (waypoint.pos().m_123341_() + 0.5 - camX) * scale);
            int rawY = (int) Math.round(y + size / 2.0 + (waypoint.pos().m_123343_() + 0.5 - camZ) * scale);
            // Pins the icon centre at least 6 px inside every edge, so off-map waypoints sit on
            // the border.
            int cx = Mth.m_14045_(rawX, x + 6, x + size - 6);
            int cy = Mth.m_14045_(rawY, y + 6, y + size - 6);
            WaypointNameScreen.drawIcon(graphics, waypoint.icon(), cx - 5, cy - 5, waypoint.color());
            // Distance is shown only for waypoints inside the map, not pinned to its edge.
            if (rawX != cx || rawY != cy) {
                continue;
            }
            // Distance only at readable zoom.
            if (scale < 0.5F) {
                continue;
            }
            // Passes the waypoint's own height rather than the player's. The cast truncates to
            // whole metres.
            int distance = (int) Math.sqrt(waypoint.pos().m_203198_(camX, waypoint.pos().m_123342_() + 0.5, camZ));
            graphics.m_280056_(mc.f_91062_, distance + "m", cx + 7, cy - 3, waypoint.color(), true);
        }
    }

    // --------------------------------------------------------------- chrome

    private void renderPlayerArrow(GuiGraphics graphics, int centerX, int centerY, float yawDegrees) {
        graphics.m_280168_().m_85836_();
        // z = 100 lifts the arrow above the terrain and icons before it is turned to the player's
        // yaw. The arrow is drawn pointing north (up) and yaw 0 faces south, hence the extra 180.
        graphics.m_280168_().m_85837_(centerX, centerY, 100.0);
        graphics.m_280168_().m_252781_(Axis.f_252403_.m_252977_(yawDegrees + 180.0F));
        int white = 0xFFFFFFFF;
        graphics.m_280509_(-1, -5, 1, 3, white);
        graphics.m_280509_(-3, -1, 3, 1, white);
        // Coloured accent across the shaft.
        graphics.m_280509_(-2, -3, 2, -1, 0xFF3B82F6);
        graphics.m_280168_().m_85849_();
    }

    private void renderFrame(GuiGraphics graphics, int x, int y, int size) {
        ResourceLocation frame = SpiritWayConfig.CLIENT.minimapShape.get() == SpiritWayConfig.MinimapShape.CIRCLE
                ? FRAME_CIRCLE
                : FRAME_SQUARE;
        // The frame texture is stretched to the minimap size.
        graphics.m_280411_(frame, x, y, size, size, 0.0f, 0.0f,
                FRAME_TEXTURE_SIZE, FRAME_TEXTURE_SIZE, FRAME_TEXTURE_SIZE, FRAME_TEXTURE_SIZE);
    }

    private void renderCompass(GuiGraphics graphics, Minecraft mc, int x, int y, int size) {
        int centerX = x + size / 2;
        int centerY = y + size / 2;
        // Inset from the edge so the letters sit inside the frame.
        int offset = size / 2 - 8;
        drawLetter(graphics, mc, "N", centerX, centerY - offset, 0xFFFF6B6B);
        drawLetter(graphics, mc, "S", centerX, centerY + offset, 0xFFCFC7E8);
        drawLetter(graphics, mc, "E", centerX + offset, centerY, 0xFFCFC7E8);
        drawLetter(graphics, mc, "W", centerX - offset, centerY, 0xFFCFC7E8);
    }

    private void drawLetter(GuiGraphics graphics, Minecraft mc, String letter, int centerX, int centerY, int color) {
        Component text = Component.m_237113_(letter);
        graphics.m_280614_(mc.f_91062_, text,
                centerX - mc.f_91062_.m_92852_(text) / 2,
                centerY - mc.f_91062_.f_92709_ / 2, color, true);
    }
}
