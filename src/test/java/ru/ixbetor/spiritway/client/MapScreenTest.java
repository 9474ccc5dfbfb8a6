/*
 * Drives the spirit map, its free-jump target and the waypoint list through simulated clicks,
 * drags, scrolls and keys on a 480x270 window, then checks each result against the positions of
 * texts in one rendered frame. Each test first binds a table and then opens the map through useOn
 * on that table. frame renders the GUI; shown, labelX and rows pick texts out of that frame. Every
 * layout assertion therefore depends on the fixed pixel coordinates of the screens' buttons and
 * labels.
 */
package ru.ixbetor.spiritway.client;

import static org.junit.jupiter.api.Assertions.*;

import java.util.List;
import java.util.UUID;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;

import org.junit.jupiter.api.Test;
import org.lwjgl.glfw.GLFW;

import ru.ixbetor.spiritway.ModTest;
import ru.ixbetor.spiritway.access.SpiritAccessData;
import ru.ixbetor.spiritway.client.map.ChunkSnapshot;
import ru.ixbetor.spiritway.client.map.MapChunkCache;
import ru.ixbetor.spiritway.client.screen.SpiritAccessScreen;
import ru.ixbetor.spiritway.client.screen.SpiritMapScreen;
import ru.ixbetor.spiritway.client.screen.WaypointListScreen;
import ru.ixbetor.spiritway.client.screen.WaypointNameScreen;
import ru.ixbetor.spiritway.config.SpiritWayConfig;
import ru.ixbetor.spiritway.network.ModNetwork;
import ru.ixbetor.spiritway.registry.ModBlocks;
import ru.ixbetor.spiritway.registry.ModItems;
import ru.ixbetor.spiritway.teleport.TeleportRitual;
import ru.ixbetor.spiritway.waypoint.Waypoint;
import ru.ixbetor.spiritway.waypoint.WaypointCapability;
import ru.ixbetor.spiritway.waypoint.WaypointData;
import ru.ixbetor.spiritway.waypoint.WaypointIcon;

class MapScreenTest extends ModTest {
    private static final BlockPos TABLE = new BlockPos(3, 70, 3);

    @Test
    void mapScreenPansZoomsSelectsAndJumps() {
        bindTable();
        WaypointData data = WaypointCapability.require(player);
        data.add(wp("Camp", Level.f_46428_, 30, 10));
        tick(10);
        // The cooldown is set after tick(10), so it counts from the current game time. 30 ticks is
        // 1.5 s and shows as "2 s". After tick(11), 19 ticks (0.95 s) are left and show as "1 s".
        // After tick(19) nothing is left.
        SpiritWayConfig.COMMON.teleportCooldownTicks.set(30);
        data.setLastTeleportTick(level.m_46467_());
        useOn(player, ItemStack.f_41583_, TABLE);
        SpiritMapScreen map = (SpiritMapScreen) mc.screen;
        assertTrue(shown().containsAll(List.of("Overworld", "Nether", "End", "Cooldown: 2 s")));
        // Window 480x270, map centre (240, 131) on the player; Camp's icon sits 30 px right, 10 down.
        assertEquals(281, labelX("Camp"));
        // Both clicks land on Camp's icon while the cooldown is still running, so no jump starts
        // and the map stays open.
        click(270, 141, 0);
        click(270, 141, 0);
        assertSame(map, mc.screen);
        tick(11);
        assertTrue(shown().contains("Cooldown: 1 s"));
        tick(19);
        assertTrue(shown().contains("Camp · 31 blocks · Click again to jump"));

        // After a press at (400, 60), the call with a horizontal delta of -10 moves Camp's label
        // 10 px left, from 281 to 271. One tick with the right arrow held moves it 9 px further
        // left.
        click(400, 60, 0);
        map.m_7979_(400, 60, 0, -10, 0);
        map.m_6348_(400, 60, 0);
        assertEquals(271, labelX("Camp"));
        mc.setKey(GLFW.GLFW_KEY_RIGHT, true);
        mc.tick();
        mc.setKey(GLFW.GLFW_KEY_RIGHT, false);
        assertEquals(262, labelX("Camp"));
        // One scroll step zooms in about the centre, and the asserted numbers fit 1.25 px per
        // block. Camp's icon moves from 11 px right of the centre to 14 px, so its label goes from
        // 262 to 265.
        map.m_6050_(240, 131, 1);
        assertEquals(265, labelX("Camp"));
        // Footer buttons: Me, Table, Waypoints, Access, Jump.
        click(40, 250, 0);
        assertEquals(289, labelX("Camp"));
        // Table recentres on the table at (3, 3). Camp is 27 blocks further east, and 27 * 1.25 ≈
        // 34 px puts the icon at 274 and the label 11 px further right, at 285.
        click(120, 250, 0);
        assertEquals(285, labelX("Camp"));
        // Header tabs: Overworld at x 140, Nether at x 210.
        click(220, 10, 0);
        // labelX returns -1 when no text matches, so on the Nether tab the Overworld waypoint is
        // not drawn at all.
        assertEquals(-1, labelX("Camp"));
        click(150, 10, 0);

        // The table (read-only) is at the centre, Camp at (274, 140).
        assertFalse(map.m_6375_(240, 131, 1));
        click(274, 140, 1);
        assertTrue(shown().containsAll(List.of("Edit", "Delete")));
        // A right click on Camp opened its menu; this left click lands on the Edit entry.
        click(280, 145, 0);
        assertInstanceOf(WaypointNameScreen.class, mc.screen);
        escape();
        click(200, 250, 0);
        assertInstanceOf(WaypointListScreen.class, mc.screen);
        escape();
        click(300, 250, 0);
        assertInstanceOf(SpiritAccessScreen.class, mc.screen);
        escape();
        assertSame(map, mc.screen);

        click(40, 250, 0);
        // After Me, this point lies 14 px left of and 11 px above the centre. At 1.25 px per block
        // that is about -11.2 and -8.8 blocks, shown as -11, -9.
        click(226, 120, 0);
        click(226, 120, 0);
        assertTrue(shown().contains("Free jump · -11, -9"));
        // Dragged 4000 blocks away, into unexplored land.
        click(400, 60, 0);
        // At 1.25 px per block, a 5000 px drag moves the view 4000 blocks. The double click at
        // (100, 60) therefore targets land the client never mapped.
        map.m_7979_(400, 60, 0, 5000, 0);
        click(100, 60, 0);
        click(100, 60, 0);
        assertTrue(shown().contains("You have not explored that place."));
        // Jump with that target closes the screen, and the refusal arrives as a chat message on
        // the client player.
        click(400, 250, 0);
        assertNull(mc.screen);
        assertEquals("You have not explored that place.", lastMessage(mc.f_91074_));

        tick(20);
        useOn(player, ItemStack.f_41583_, TABLE);
        // Camp's icon is back at (270, 141), so reopening centred the view on the player at the
        // starting scale again.
        click(270, 141, 0);
        click(270, 141, 0);
        // With the cooldown over, the double click starts the teleport ritual and closes the map.
        assertNull(mc.screen);
        assertTrue(TeleportRitual.isActive(player.m_20148_()));
    }

    @Test
    void freeTargetIsDroppedWhenTheViewCentresInAnotherDimension() {
        bindTable();
        // The Nether's chunk 0, 0 is on the client's map.
        MapChunkCache.regionFor(Level.f_46429_, 0, 0, true).put(new ChunkSnapshot(new ChunkPos(0, 0), new int[256]));
        useOn(player, ItemStack.f_41583_, TABLE);
        SpiritMapScreen map = (SpiritMapScreen) mc.screen;
        click(220, 10, 0);
        // The Nether tab is active, so this double click picks a free target in the Nether.
        click(245, 136, 0);
        click(245, 136, 0);
        assertTrue(shown().stream().anyMatch(t -> t.startsWith("Free jump")));
        // Me, then Jump: the Nether target is not sent as an Overworld spot.
        click(40, 250, 0);
        click(400, 250, 0);
        // The screen stays open and no ritual starts, so Jump dropped the Nether target instead of
        // sending it.
        assertSame(map, mc.screen);
        assertFalse(TeleportRitual.isActive(player.m_20148_()));
    }

    @Test
    void waypointListGroupsSortsScrollsShowsAndTravels() {
        bindTable();
        ServerPlayer bob = join("Bob");
        WaypointCapability.require(bob).add(wp("Bob Hut", Level.f_46428_, 2, 2));
        // Bob grants the player access, and syncing Bob's waypoints makes Bob Hut show up in the
        // player's list as a shared entry.
        SpiritAccessData.get(server).grant(bob.m_20148_(), player.m_20148_(), "Alice");
        ModNetwork.syncWaypoints(bob);
        WaypointData data = WaypointCapability.require(player);
        data.add(wp("Far", Level.f_46428_, 100, 0));
        data.add(wp("Near", Level.f_46428_, 10, 0));
        data.add(wp("Hot", Level.f_46429_, 5, 5));
        // The End waypoints are added from W4 down to W0. Their ascending order in the list, like
        // Near listed above Far, comes from sorting, not from insertion order.
        for (int i = 4; i >= 0; i--) data.add(wp("W" + i, Level.f_46430_, i, 0));
        useOn(player, ItemStack.f_41583_, TABLE);
        SpiritMapScreen map = (SpiritMapScreen) mc.screen;

        // Rows are 22 px high from y 44; 8 fit. Buttons: Show, Jump, Back.
        click(200, 250, 0);
        assertEquals(List.of("Spirit Table", "Near", "Far", "W0", "W1", "W2", "W3", "W4"), rows());
        // Ten rows with eight visible allow a scroll offset of at most 2. Three scroll steps stop
        // there, so the view begins at Far.
        for (int i = 0; i < 3; i++) mc.screen.m_6050_(100, 100, -1);
        // (181 - 44) / 22 = 6.2 selects visible row 6. With offset 2 that is entry 8, Hot.
        click(100, 181, 0);
        assertEquals(List.of("Far", "W0", "W1", "W2", "W3", "W4", "Hot", "Bob Hut"), rows());
        assertTrue(shown().contains(" · Bob"));
        // Show returns to the map centred on Hot in the Nether, so its label sits 11 px right of
        // the centre x 240.
        click(100, 250, 0);
        assertSame(map, mc.screen);
        assertEquals(251, labelX("Hot"));

        click(200, 250, 0);
        click(350, 250, 0);
        assertSame(map, mc.screen);
        click(200, 250, 0);
        // After Back and reopening, the list starts at the top again, so row 1 is Near.
        assertEquals("Near", rows().get(1));
        // (71 - 44) / 22 = 1.2 selects row 1, Near. The second click travels to it.
        click(100, 71, 0);
        click(100, 71, 0);
        assertNull(mc.screen);
        assertTrue(TeleportRitual.isActive(player.m_20148_()));
    }

    /** A bound table next to the spawn, waypoints standing on stone, and essence in the bag. */
    private void bindTable() {
        level.m_7731_(TABLE, ModBlocks.SPIRIT_TABLE.get().m_49966_(), 3);
        useOn(player, new ItemStack(ModItems.SPIRIT_KNIFE.get()), TABLE);
        player.m_150109_().f_35974_.set(9, new ItemStack(ModItems.SPIRIT_ESSENCE.get(), 64));
    }

    private Waypoint wp(String name, ResourceKey<Level> dim, int x, int z) {
        // Writes stone at y 63 in the waypoint's own dimension, so the waypoint at y 64 stands on
        // it. Colour and icon are fixed.
        server.m_129880_(dim).m_7731_(new BlockPos(x, 63, z), Blocks.STONE.m_49966_(), 3);
        return new Waypoint(UUID.randomUUID(), name, dim, new BlockPos(x, 64, z), 0xFFAA00, WaypointIcon.HOME, 0);
    }

    private List<GuiGraphics.Text> frame() {
        // Renders one frame and returns every drawn text with its position. shown, labelX and rows
        // all filter this list.
        return mc.renderGui(0, 0, 0).texts();
    }

    private List<String> shown() {
        return frame().stream().map(GuiGraphics.Text::text).toList();
    }

    private int labelX(String name) {
        // Gives the x of the first text equal to name, or -1 when that name is not drawn in this
        // frame.
        return frame().stream().filter(t -> t.text().equals(name)).mapToInt(GuiGraphics.Text::x).findFirst().orElse(-1);
    }

    /** Names in the list's rows, top to bottom. */
    private List<String> rows() {
        // x 76 is the column where the list draws entry names, so other texts in the frame are
        // left out.
        return frame().stream().filter(t -> t.x() == 76).map(GuiGraphics.Text::text).toList();
    }

    private void click(double x, double y, int button) {
        // Goes to whichever screen is current, so after a screen change clicks reach the new
        // screen.
        mc.screen.m_6375_(x, y, button);
    }

    private void escape() {
        // Releasing right after the press keeps the key from still being down on later ticks.
        mc.setKey(GLFW.GLFW_KEY_ESCAPE, true);
        mc.setKey(GLFW.GLFW_KEY_ESCAPE, false);
    }
}
