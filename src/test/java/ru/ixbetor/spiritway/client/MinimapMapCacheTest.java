/*
 * Checks four things: the minimap overlay drawn on each GUI frame, the client map cache that
 * records explored chunks as colour pixels, the region file format saved under the game directory,
 * and the palette arithmetic behind those colours. Rendering goes through mc.renderGui, and the
 * assertions inspect the fills, blits and texts it records. Cache state is read through static
 * MapChunkCache calls. Files land under a temporary game directory that is set before each test.
 */
package ru.ixbetor.spiritway.client;

import static org.junit.jupiter.api.Assertions.*;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.UUID;
import java.util.function.BooleanSupplier;

import com.mojang.authlib.GameProfile;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.material.MapColor;
import net.minecraft.world.level.material.MapColor.Brightness;

import org.joml.Vector3f;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.lwjgl.glfw.GLFW;

import ru.ixbetor.spiritway.ModTest;
import ru.ixbetor.spiritway.SpiritWays;
import ru.ixbetor.spiritway.client.map.ChunkSnapshot;
import ru.ixbetor.spiritway.client.map.MapChunkCache;
import ru.ixbetor.spiritway.client.map.MapPalette;
import ru.ixbetor.spiritway.client.map.MapRegion;
import ru.ixbetor.spiritway.client.map.MapTextureBaker;
import ru.ixbetor.spiritway.client.screen.WaypointNameScreen;
import ru.ixbetor.spiritway.config.SpiritWayConfig;
import ru.ixbetor.spiritway.network.ModNetwork;
import ru.ixbetor.spiritway.waypoint.Waypoint;
import ru.ixbetor.spiritway.waypoint.WaypointCapability;
import ru.ixbetor.spiritway.waypoint.WaypointIcon;

class MinimapMapCacheTest extends ModTest {
    /**
     * Opaque ARGB grass colours that the cache returns for flat (NORMAL), raised (HIGH) and
     * lowered (LOW) pixels.
     */
    private static final int GRASS = 0xFF6D9930;
    private static final int GRASS_HIGH = 0xFF7FB238;
    private static final int GRASS_LOW = 0xFF597D27;

    @BeforeEach
    void freshGameDirectory() throws IOException {
        // A fresh temporary directory for each test keeps map files written by one test from being
        // read back by another.
        mc.f_91069_ = Files.createTempDirectory("t5").toFile();
    }

    @Test
    void minimapDrawsEachFrameZoomsAndHides() {
        var data = WaypointCapability.require(player);
        data.add(new Waypoint(UUID.randomUUID(), "East", Level.f_46428_, new BlockPos(20, 64, 0), 0xFFAA00, WaypointIcon.HOME, 0));
        data.add(new Waypoint(UUID.randomUUID(), "Far", Level.f_46428_, new BlockPos(500, 64, 0), 0xFFAA00, WaypointIcon.HOME, 0));
        ModNetwork.syncWaypoints(player);
        tick(10);
        zoomKey(GLFW.GLFW_KEY_MINUS, 9);
        // Default panel: 128 px at the top right (x 344, y 8), centre (408, 72); zoom clamped to 0.25.
        GuiGraphics g = mc.renderGui(0, 0, 0);
        // The panel starts at 344 = 480 - 8 - 128, leaving an 8 px margin, and its fill ends at
        // 344 + 128 = 472 and 8 + 128 = 136.
        assertTrue(g.fills().contains(new GuiGraphics.Fill(344, 8, 472, 136, 0xB0080610)));
        assertTrue(g.blits().stream().anyMatch(b -> b.texture().m_135815_().equals("map/minecraft_overworld_0_0")));
        assertTrue(g.blits().contains(icon(408, 67)));
        // Far is 500 blocks out, which is 125 px at 0.25 px per block. Its icon is still drawn at
        // x 461, inside the panel's right edge at 472.
        assertTrue(g.blits().contains(icon(461, 67)));
        assertTrue(g.fills().contains(new GuiGraphics.Fill(-1, -5, 1, 3, 0xFFFFFFFF)));
        // The arrow's tip points the way the player faces: south (yaw 0) is down, west (yaw 90) left.
        assertArrowTip(g, 408, 77);
        mc.f_91074_.m_146922_(90.0F);
        assertArrowTip(mc.renderGui(0, 0, 0), 403, 72);
        assertTrue(g.blits().contains(new GuiGraphics.Blit(SpiritWays.id("textures/gui/minimap_frame_square.png"), 344, 8, 128, 128)));
        assertTrue(g.texts().contains(new GuiGraphics.Text("N", 405, 12, 0xFFFF6B6B)));
        // At zoom 0.25 no text ending in m is drawn. After two zoom-in steps, East's 20m label
        // appears.
        assertFalse(g.texts().stream().anyMatch(t -> t.text().endsWith("m")));
        zoomKey(GLFW.GLFW_KEY_EQUAL, 2);
        // 0.25 * 1.5 * 1.5: East is 11 px right of the centre, its distance 7 px past the icon.
        assertTrue(mc.renderGui(0, 0, 0).texts().contains(new GuiGraphics.Text("20m", 426, 69, 0xFFFFAA00)));

        SpiritWayConfig.CLIENT.minimapCorner.set(SpiritWayConfig.MinimapCorner.BOTTOM_LEFT);
        SpiritWayConfig.CLIENT.minimapSize.set(64);
        // Bottom-left at size 64: y is 270 - 8 - 64 = 198, and the fill spans to 8 + 64 = 72 and
        // 198 + 64 = 262.
        assertTrue(mc.renderGui(0, 0, 0).fills().contains(new GuiGraphics.Fill(8, 198, 72, 262, 0xB0080610)));
        // While M is held the panel is hidden. Each check renders a new frame and looks for the N
        // letter.
        mc.setKey(GLFW.GLFW_KEY_M, true);
        assertFalse(minimapShown());
        mc.setKey(GLFW.GLFW_KEY_M, false);
        // Setting the options flag f_92062_ hides the panel too, and clearing it brings the panel
        // back.
        mc.f_91066_.f_92062_ = true;
        assertFalse(minimapShown());
        mc.f_91066_.f_92062_ = false;
        assertTrue(minimapShown());
        SpiritWayConfig.CLIENT.minimapEnabled.set(false);
        assertFalse(minimapShown());
    }

    @Test
    void exploredMapIsSnapshottedSavedAndReadBack() throws Exception {
        // Grass at y 60 covers chunk 0, 0 and also the row z = -1. The z = 0 pixels therefore have
        // a same-height neighbour on that side and shade NORMAL.
        for (int x = 0; x < 16; x++) {
            for (int z = -1; z < 16; z++) level.m_7731_(new BlockPos(x, 60, z), Blocks.GRASS_BLOCK.m_49966_(), 3);
        }
        // The block raised to y 61 makes pixel (4, 4) shade HIGH. Pixel (4, 5) next to it is one
        // lower and shades LOW.
        level.m_7731_(new BlockPos(4, 61, 4), Blocks.GRASS_BLOCK.m_49966_(), 3);
        tick(10);
        assertTrue(MapChunkCache.isExplored(Level.f_46428_, new ChunkPos(0, 0)));
        assertEquals(GRASS, MapChunkCache.pixelAt(Level.f_46428_, 0, 0));
        assertEquals(GRASS_HIGH, MapChunkCache.pixelAt(Level.f_46428_, 4, 4));
        assertEquals(GRASS_LOW, MapChunkCache.pixelAt(Level.f_46428_, 4, 5));
        mc.renderGui(0, 0, 0);
        ResourceLocation texture = SpiritWays.id("map/minecraft_overworld_0_0");
        // The baked texture holds 0xFF38B27F for GRASS_HIGH 0xFF7FB238. Red and blue are swapped,
        // the same byte order that argbToAbgr produces.
        assertEquals(0xFF38B27F, mc.m_91097_().getTexture(texture).m_117991_().getPixelRGBA(4, 4));

        Path dir = mc.f_91069_.toPath().resolve("spiritway_maps/world/minecraft_overworld");
        for (int i = 0; i < 1200; i++) mc.tick();
        // await polls for at most 200 × 25 ms, about 5 s, until both region files exist and
        // r.0.0.bin has more than two bytes.
        await(() -> dir.resolve("r.0.0.bin").toFile().length() > 2 && Files.exists(dir.resolve("r.-1.-1.bin")));
        byte[] head = Files.readAllBytes(dir.resolve("r.0.0.bin"));
        assertEquals(0x1f8b, (head[0] & 0xFF) << 8 | head[1] & 0xFF);
        mc.leaveWorld();
        mc.joinWorld(server, new GameProfile(UUID.randomUUID(), "Alice"));
        // After rejoining, the pixel is awaited until it is non-zero. It must then equal the value
        // it had before leaving.
        await(() -> MapChunkCache.pixelAt(Level.f_46428_, 4, 4) != 0);
        assertEquals(GRASS_HIGH, MapChunkCache.pixelAt(Level.f_46428_, 4, 4));

        // After these four calls, 0_0 still has a registered texture and 1_0 does not. 1_0 was
        // requested before the second 0_0 request and before the call that passes 2.
        MapTextureBaker.textureFor("t5", new MapRegion(0, 0), 9);
        MapTextureBaker.textureFor("t5", new MapRegion(1, 0), 9);
        MapTextureBaker.textureFor("t5", new MapRegion(0, 0), 9);
        MapTextureBaker.textureFor("t5", new MapRegion(2, 0), 2);
        assertNotNull(mc.m_91097_().getTexture(SpiritWays.id("map/t5_0_0")));
        assertNull(mc.m_91097_().getTexture(SpiritWays.id("map/t5_1_0")));
    }

    @Test
    void regionRoundTripsThroughItsFileFormatAndPaletteMaths() throws IOException {
        int[] colors = new int[256];
        colors[0] = 0xFF010203;
        colors[255] = 0xFF0A0B0C;
        MapRegion region = new MapRegion(-1, -2);
        // Chunk (-1, -33) lies in region (-1, -2) at local chunk (31, 31), because -33 = -2 * 32 +
        // 31. Its first pixel is at row and column 31 * 16 = 496 of the 512 px wide region.
        region.put(new ChunkSnapshot(new ChunkPos(-1, -33), colors));
        assertEquals(0xFF010203, region.pixels()[496 * 512 + 496]);
        // Reading the texture-dirty flag clears it, so it is true once and then false.
        assertTrue(region.isDirty() && region.consumeTextureDirty() && !region.consumeTextureDirty());
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        region.write(new DataOutputStream(bytes));
        MapRegion copy = new MapRegion(-1, -2);
        assertTrue(copy.read(new DataInputStream(new ByteArrayInputStream(bytes.toByteArray()))));
        assertArrayEquals(region.pixels(), copy.pixels());
        // The copy restores the explored set as well as the pixels: only chunk (31, 31) was
        // written, so its neighbour (30, 31) stays unexplored.
        assertTrue(copy.isChunkExplored(31, 31));
        assertFalse(copy.isChunkExplored(30, 31));
        byte[] oldVersion = bytes.toByteArray();
        // With byte 7 overwritten by 1, read on a fresh region returns false instead of loading.
        oldVersion[7] = 1;
        assertFalse(new MapRegion(0, 0).read(new DataInputStream(new ByteArrayInputStream(oldVersion))));

        // This map colour gives 0, fully transparent, even at HIGH brightness.
        assertEquals(0, MapPalette.toArgb(MapColor.f_283808_, Brightness.HIGH));
        assertEquals(GRASS, MapPalette.toArgb(MapColor.GRASS, Brightness.NORMAL));
        // Extreme heights show the comparison does not overflow. A first value below the second
        // gives LOW, above it gives HIGH, and equal gives NORMAL.
        assertEquals(Brightness.LOW, MapPalette.shadeFor(Integer.MIN_VALUE, 5));
        assertEquals(Brightness.HIGH, MapPalette.shadeFor(Integer.MAX_VALUE, -5));
        assertEquals(Brightness.NORMAL, MapPalette.shadeFor(7, 7));
        // Each colour channel is halved while alpha stays: C8 becomes 64, 64 becomes 32, and 32
        // becomes 19.
        assertEquals(0x80643219, MapPalette.darken(0x80C86432, 0.5f));
        // Red and blue bytes swap places, while alpha and green stay put.
        assertEquals(0x80332211, MapPalette.argbToAbgr(0x80112233));
    }

    @Test
    void negativeRegionAndChunkCoordinatesKeepTheirOwnSlots() {
        // regionFor with true creates the region. With false it only returns an existing one,
        // which is why (-1, 0), never created, gives null.
        MapRegion a = MapChunkCache.regionFor(Level.f_46428_, 0, -1, true);
        assertNotSame(a, MapChunkCache.regionFor(Level.f_46428_, 1, -1, true));
        assertSame(a, MapChunkCache.regionFor(Level.f_46428_, 0, -1, false));
        assertNull(MapChunkCache.regionFor(Level.f_46428_, -1, 0, false));
        int[] colors = new int[256];
        colors[255] = 0xFF123456;
        // Entry 255 is the chunk's last pixel, local (15, 15), which for chunk (-1, -1) is block
        // (-1, -1).
        MapChunkCache.regionFor(Level.f_46428_, -1, -1, true).put(new ChunkSnapshot(new ChunkPos(-1, -1), colors));
        assertEquals(0xFF123456, MapChunkCache.pixelAt(Level.f_46428_, -1, -1));
        // Block (511, 511) has the same local offset in region 0, 0 as block (-1, -1) has in
        // region -1, -1. It stays 0, so negative coordinates do not spill into the positive
        // region.
        assertEquals(0, MapChunkCache.pixelAt(Level.f_46428_, 511, 511));
        assertTrue(MapChunkCache.isExplored(Level.f_46428_, new ChunkPos(-1, -1)));
        assertFalse(MapChunkCache.isExplored(Level.f_46428_, new ChunkPos(-2, -1)));
        // Explored state is kept separately for each dimension.
        assertFalse(MapChunkCache.isExplored(Level.f_46429_, new ChunkPos(-1, -1)));
    }

    private static GuiGraphics.Blit icon(int x, int y) {
        return new GuiGraphics.Blit(WaypointNameScreen.ICON_ATLAS, x, y, 16, 16);
    }

    private boolean minimapShown() {
        // The N compass letter is treated as the sign that the panel was drawn in this frame.
        return mc.renderGui(0, 0, 0).texts().stream().anyMatch(t -> t.text().equals("N"));
    }

    private static void assertArrowTip(GuiGraphics g, int x, int y) {
        // Maps the local point (0, -5) of the arrow fill to screen coordinates. The result is
        // rounded to whole pixels before comparing.
        Vector3f tip = g.onScreen(new GuiGraphics.Fill(-1, -5, 1, 3, 0xFFFFFFFF), 0, -5);
        assertEquals(x, Math.round(tip.x));
        assertEquals(y, Math.round(tip.y));
    }

    private void zoomKey(int key, int times) {
        // Control stays held across all presses. A tick after each press lets every press be
        // handled on its own tick.
        mc.setKey(GLFW.GLFW_KEY_LEFT_CONTROL, true);
        for (int i = 0; i < times; i++) {
            mc.setKey(key, true);
            mc.setKey(key, false);
            mc.tick();
        }
        mc.setKey(GLFW.GLFW_KEY_LEFT_CONTROL, false);
    }

    private static void await(BooleanSupplier done) throws InterruptedException {
        // Gives up silently after about 5 s, so the assertion that follows reports a timeout.
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) Thread.sleep(25);
    }
}
