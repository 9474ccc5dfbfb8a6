/*
 * Draws an interactive world map for one dimension at a time, built from baked region textures
 * with waypoint icons, the player marker and a free-jump crosshair layered on top. All drawing and
 * hit-testing share one projection: the pair centerX/centerZ marks the world point shown at the
 * middle of the map band, and zoom gives screen pixels per block. Mouse and keyboard input only
 * change that view state or the selection fields (selected, freeTarget, menuTarget). requestJump
 * reads the selection to build a TeleportRequestPacket tagged with the MapContext. A tick counter
 * decrements the local cooldown and status timer and applies key panning.
 */
package ru.ixbetor.spiritway.client.screen;

import com.mojang.blaze3d.platform.InputConstants;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.Util;
import net.minecraft.client.KeyMapping;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.core.BlockPos;
import net.minecraft.core.GlobalPos;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.Level;

import org.jetbrains.annotations.Nullable;
import org.lwjgl.glfw.GLFW;

import ru.ixbetor.spiritway.client.ClientWaypointStore;
import ru.ixbetor.spiritway.client.map.MapChunkCache;
import ru.ixbetor.spiritway.client.map.MapRegion;
import ru.ixbetor.spiritway.client.map.MapTextureBaker;
import ru.ixbetor.spiritway.config.SpiritWayConfig;
import ru.ixbetor.spiritway.network.DeleteWaypointPacket;
import ru.ixbetor.spiritway.network.ModNetwork;
import ru.ixbetor.spiritway.network.TeleportRequestPacket;
import ru.ixbetor.spiritway.teleport.MapContext;
import ru.ixbetor.spiritway.waypoint.Waypoint;

/**
 * The spirit map: pan and zoom over baked map regions, with the player
 * marker, waypoint icons (own and shared, with the owner's name) and a
 * free-jump target.
 *
 * <p>Controls: double-click empty map sets a free jump target; single click
 * selects a waypoint, a second click on the selected one jumps; the Jump
 * button travels to the selection or the free target (on a field map with
 * neither, back to the table); right-click an editable
 * waypoint opens Edit/Delete; drag pans; wheel zooms toward the cursor; arrow
 * keys (and the movement keys) pan the map, faster with Shift. Tabs switch
 * dimensions.
 *
 * <p>Every jump request carries the {@link MapContext}.
 */
public class SpiritMapScreen extends Screen {
    private static final int HEADER_HEIGHT = 26;
    private static final int FOOTER_HEIGHT = 34;
    /**
     * Wheel zoom is clamped to this range. Each wheel step multiplies by 1.25 or 0.8, so 1.0
     * reaches 8.0 after ten steps in and 0.25 after about six steps out.
     */
    private static final float MIN_ZOOM = 0.25f;
    private static final float MAX_ZOOM = 8f;
    /**
     * Key pan speed in screen pixels per tick. panWithKeys divides it by zoom, so the on-screen
     * speed stays the same at any zoom.
     */
    private static final double PAN_PIXELS = 9.0;
    private static final double PAN_FAST_PIXELS = 27.0;
    /**
     * Two empty-map clicks count as a double-click only if they are at most 400 ms apart and
     * within 5 pixels on each axis.
     */
    private static final long DOUBLE_CLICK_MS = 400L;
    private static final double DOUBLE_CLICK_SLOP = 5.0;
    /**
     * How many ticks a status message replaces the normal footer text before m_86600_ counts it
     * down.
     */
    private static final int STATUS_TICKS = 60;

    private final MapContext context;
    /**
     * When false, placeFreeTarget refuses to set a target and shows a status message instead, and
     * requestJump ignores any free target.
     */
    private final boolean allowFreeJump;
    /**
     * Adds the center-on-table button, moves the list button right, and lets a field map with
     * nothing picked jump back to the table.
     */
    private final boolean hasTable;
    /**
     * A local copy of the cooldown passed in at construction, counted down once per m_86600_ call.
     * A positive value blocks requestJump and disables the Jump button.
     */
    private int cooldownTicks;

    /**
     * The world X/Z of the block shown at the center of the map band. Dragging, wheel zoom, key
     * panning and the center buttons change only these two fields and zoom.
     */
    private double centerX;
    private double centerZ;
    private float zoom = 1f;
    private float openAnim;

    /**
     * Null until the first m_7856_ call, which uses that to center on the player only once; later
     * calls keep the current pan and dimension.
     */
    private ResourceKey<Level> viewDimension;
    private final List<ResourceKey<Level>> dimensions = new ArrayList<>();

    /**
     * Selecting a waypoint clears freeTarget, and placing a free target clears selected, so at
     * most one of them is set after a click.
     */
    @Nullable private Waypoint selected;
    @Nullable private BlockPos freeTarget;
    private boolean dragging;

    /**
     * The waypoint whose Edit/Delete menu is open, with the menu's top-left corner in screen
     * pixels. The menu is 96×34, and the same size is used for drawing and hit-testing.
     */
    @Nullable private Waypoint menuTarget;
    private int menuX;
    private int menuY;

    // Double-click tracking; a completed pair resets the stamp.
    private long lastClickTime;
    private double lastClickX;
    private double lastClickY;

    @Nullable private Component statusMessage;
    private int statusTicks;

    /**
     * Kept so that each frame can set its f_93623_ from canJump.
     */
    private Button jumpButton;

    public SpiritMapScreen(MapContext context, boolean allowFreeJump, boolean hasTable, int essence, int cooldownTicks) {
        super(Component.m_237115_("screen.spiritway.map"));
        this.context = context;
        this.allowFreeJump = allowFreeJump;
        this.hasTable = hasTable;
        this.cooldownTicks = cooldownTicks;
    }

    @Override
    protected void m_7856_() {
        // Runs only while viewDimension is unset. Without a player it falls back to Level.f_46428_
        // and leaves the center at 0,0, because centerOnPlayer returns early.
        if (viewDimension == null) {
            viewDimension = f_96541_ != null && f_96541_.f_91074_ != null
                    ? f_96541_.f_91074_.m_9236_().m_46472_()
                    : Level.f_46428_;
            centerOnPlayer();
        }
        // The tab list is rebuilt on each call, so waypoints added since the last call show up as
        // tabs.
        rebuildDimensions();

        // All footer buttons sit 7 pixels below the footer's top edge, inside the 34-pixel footer
        // band.
        int footerTop = f_96544_ - FOOTER_HEIGHT;
        jumpButton = m_142416_(Button.m_253074_(
                        Component.m_237115_("screen.spiritway.jump"), b -> requestJump())
                .m_252987_(f_96543_ - 96, footerTop + 7, 84, 20).m_253136_());
        m_142416_(Button.m_253074_(Component.m_237115_("screen.spiritway.center_player"), b -> centerOnPlayer())
                .m_252987_(8, footerTop + 7, 80, 20).m_253136_());
        if (hasTable) {
            m_142416_(Button.m_253074_(Component.m_237115_("screen.spiritway.center_table"), b -> centerOnTable())
                    .m_252987_(92, footerTop + 7, 80, 20).m_253136_());
        }
        // The list and access screens get this screen instance, so they can call focus or travelTo
        // on it.
        m_142416_(Button.m_253074_(Component.m_237115_("screen.spiritway.waypoint_list"),
                        b -> f_96541_.m_91152_(new WaypointListScreen(this)))
                .m_252987_(listButtonX(), footerTop + 7, 92, 20).m_253136_());
        m_142416_(Button.m_253074_(Component.m_237115_("screen.spiritway.access"),
                        b -> f_96541_.m_91152_(new SpiritAccessScreen(this)))
                .m_252987_(f_96543_ - 190, footerTop + 7, 90, 20).m_253136_());
    }

    private int listButtonX() {
        // With a table button at x 92, the list button moves to 176. That is 92 + 80 for its width
        // + 4 for the gap.
        return hasTable ? 176 : 92;
    }

    /** Called from waypoint lists: centers the map on the waypoint and selects it. */
    public void focus(Waypoint waypoint) {
        // Switches the view to the waypoint's dimension and adds a tab for it if missing, so a
        // waypoint outside the current tab list can still be shown.
        viewDimension = waypoint.dimension();
        if (!dimensions.contains(viewDimension)) dimensions.add(viewDimension);
        // Adds 0.5 so the view is centered on the middle of the block, matching where
        // renderWaypoints draws icons.
        centerX = waypoint.pos().m_123341_() + 0.5;
        centerZ = waypoint.pos().m_123343_() + 0.5;
        selected = waypoint;
        freeTarget = null;
    }

    /** Called from waypoint lists: travel immediately. */
    public void travelTo(Waypoint waypoint) {
        focus(waypoint);
        requestJump();
    }

    /** Remaining jump cooldown in ticks. */
    public int cooldownTicks() {
        return cooldownTicks;
    }

    private void rebuildDimensions() {
        // With cross-dimension travel enabled, the tabs are the three fixed Level keys followed by
        // every dimension that holds a waypoint, in store order and without duplicates. Otherwise
        // there is just the current view, and none at all if viewDimension is still null.
        dimensions.clear();
        if (SpiritWayConfig.COMMON.allowCrossDimension.get()) {
            dimensions.add(Level.f_46428_);
            dimensions.add(Level.f_46429_);
            dimensions.add(Level.f_46430_);
            for (Waypoint wp : ClientWaypointStore.all()) {
                if (!dimensions.contains(wp.dimension())) dimensions.add(wp.dimension());
            }
        } else if (viewDimension != null) {
            dimensions.add(viewDimension);
        }
    }

    private void centerOnPlayer() {
        if (f_96541_ == null || f_96541_.f_91074_ == null) return;
        // A free target belongs to the dimension it was placed in, so it goes with that view.
        if (!f_96541_.f_91074_.m_9236_().m_46472_().equals(viewDimension)) freeTarget = null;
        viewDimension = f_96541_.f_91074_.m_9236_().m_46472_();
        centerX = f_96541_.f_91074_.m_20185_();
        centerZ = f_96541_.f_91074_.m_20189_();
    }

    private void centerOnTable() {
        GlobalPos table = ClientWaypointStore.tablePos();
        if (table == null) return;
        // Same rule as centerOnPlayer: moving the view to another dimension drops a free target
        // placed in the old one.
        if (!table.m_122640_().equals(viewDimension)) freeTarget = null;
        viewDimension = table.m_122640_();
        centerX = table.m_122646_().m_123341_() + 0.5;
        centerZ = table.m_122646_().m_123343_() + 0.5;
    }

    private boolean isSelected(Waypoint wp) {
        // Compares by id rather than by reference, so a waypoint object rebuilt in the store still
        // counts as selected.
        return selected != null && selected.id().equals(wp.id());
    }

    private void requestJump() {
        // The branches are checked in order and at most one sends. A selected table waypoint is
        // sent as a position from ClientWaypointStore.tablePos rather than by id. If that position
        // is null, nothing is sent, and the later branches are not tried either. The screen closes
        // only after a packet goes out.
        if (cooldownTicks > 0) return;
        if (selected != null && ClientWaypointStore.isTable(selected)) {
            GlobalPos table = ClientWaypointStore.tablePos();
            if (table != null) {
                ModNetwork.sendToServer(TeleportRequestPacket.toPosition(table, context));
                m_7379_();
            }
        } else if (selected != null) {
            ModNetwork.sendToServer(TeleportRequestPacket.toWaypoint(selected.id(), context));
            m_7379_();
        } else if (freeTarget != null && allowFreeJump) {
            ModNetwork.sendToServer(TeleportRequestPacket.toPosition(
                    GlobalPos.m_122643_(viewDimension, freeTarget), context));
            m_7379_();
        } else if (freeTarget == null && selected == null && hasTable && context == MapContext.FIELD) {
            GlobalPos table = ClientWaypointStore.tablePos();
            if (table != null) {
                ModNetwork.sendToServer(TeleportRequestPacket.toPosition(table, context));
                m_7379_();
            }
        }
    }

    private boolean canJump() {
        if (cooldownTicks > 0) return false;
        // With nothing picked, a field map with a table jumps back to the table (see requestJump).
        return selected != null || freeTarget != null || (hasTable && context == MapContext.FIELD);
    }

    @Override
    public void m_88315_(GuiGraphics g, int mouseX, int mouseY, float partialTick) {
        // The map band lies between the header and footer. Background, regions, waypoints, player
        // marker and free target are drawn between g.m_280588_ and g.m_280618_ on that band, in
        // that order, so later layers cover earlier ones.
        openAnim = Math.min(1f, openAnim + partialTick * 0.12f);
        m_280273_(g);

        int mapTop = HEADER_HEIGHT;
        int mapBottom = f_96544_ - FOOTER_HEIGHT;
        g.m_280509_(0, mapTop, f_96543_, mapBottom, 0xFF07060C);
        g.m_280588_(0, mapTop, f_96543_, mapBottom);

        renderRegions(g, mapTop, mapBottom);
        renderWaypoints(g, mapTop, mapBottom);
        renderPlayerMarker(g, mapTop, mapBottom);
        renderFreeTarget(g, mapTop, mapBottom);
        g.m_280618_();

        renderHeader(g, mouseX, mouseY);
        renderFooter(g);
        // Refreshed every frame, so the button follows the cooldown and selection changes without
        // extra bookkeeping.
        jumpButton.f_93623_ = canJump();
        super.m_88315_(g, mouseX, mouseY, partialTick);
        // Drawn after super so the context menu and hover tooltip sit above the buttons.
        renderContextMenu(g, mouseX, mouseY);
        renderHoverTooltip(g, mouseX, mouseY, mapTop, mapBottom);
    }

    private void renderRegions(GuiGraphics g, int mapTop, int mapBottom) {
        // Half the visible band in world blocks. For example, at width 400 and zoom 2, halfW is
        // 100, so blocks centerX−100 to centerX+100 are visible.
        double halfW = f_96543_ / 2.0 / zoom;
        double halfH = (mapBottom - mapTop) / 2.0 / zoom;
        // Arithmetic shift by 9 turns a block coordinate into a region index and rounds toward
        // negative infinity. For example, 1000 >> 9 = 1 and −1 >> 9 = −1, so negative coordinates
        // land in the correct region.
        int minRx = Mth.m_14107_(centerX - halfW) >> 9;
        int maxRx = Mth.m_14107_(centerX + halfW) >> 9;
        int minRz = Mth.m_14107_(centerZ - halfH) >> 9;
        int maxRz = Mth.m_14107_(centerZ + halfH) >> 9;

        int maxResident = SpiritWayConfig.CLIENT.mapCacheRegionsInMemory.get();
        String dimKey = MapChunkCache.dimensionKey(viewDimension);
        double mapCenterY = (mapTop + mapBottom) / 2.0;

        for (int rx = minRx; rx <= maxRx; rx++) {
            for (int rz = minRz; rz <= maxRz; rz++) {
                // Regions that don't exist yet, or that have no texture from MapTextureBaker, are
                // skipped and leave the dark background showing.
                MapRegion region = MapChunkCache.regionFor(viewDimension, rx, rz, false);
                if (region == null) continue;
                ResourceLocation texture = MapTextureBaker.textureFor(dimKey, region, maxResident);
                if (texture == null) continue;
                // The screen position of the region's corner, computed with the same formula as
                // worldToScreenX/Y. The texture is then drawn at 1:1 inside a translated and
                // scaled pose, and the pop keeps one region's transform from carrying into the
                // next.
                double px = f_96543_ / 2.0 + (rx * MapRegion.PIXELS - centerX) * zoom;
                double pz = mapCenterY + (rz * MapRegion.PIXELS - centerZ) * zoom;
                g.m_280168_().m_85836_();
                g.m_280168_().m_85837_(px, pz, 0.0);
                g.m_280168_().m_85841_(zoom, zoom, 1f);
                g.m_280411_(texture, 0, 0, MapRegion.PIXELS, MapRegion.PIXELS, 0.0F, 0.0F,
                        MapRegion.PIXELS, MapRegion.PIXELS, MapRegion.PIXELS, MapRegion.PIXELS);
                g.m_280168_().m_85849_();
            }
        }
    }

    private void renderWaypoints(GuiGraphics g, int mapTop, int mapBottom) {
        for (Waypoint wp : ClientWaypointStore.inDimension(viewDimension)) {
            int sx = worldToScreenX(wp.pos().m_123341_() + 0.5);
            int sy = worldToScreenY(wp.pos().m_123343_() + 0.5, mapTop, mapBottom);
            // Culls icons more than 16 pixels outside the map band. Because the clipping rectangle
            // cuts the rest, icons partly off the edge are still drawn.
            if (sx < -16 || sx > f_96543_ + 16 || sy < mapTop - 16 || sy > mapBottom + 16) continue;
            WaypointNameScreen.drawIcon(g, wp.icon(), sx - 8, sy - 8, wp.color());
            if (isSelected(wp)) {
                g.m_280637_(sx - 9, sy - 9, 18, 18, 0xFFFFFFFF);
            }
            String label = wp.name();
            String sharedBy = ClientWaypointStore.ownerOf(wp);
            int tw = f_96547_.m_92895_(label);
            // A translucent box behind the name. It starts 9 pixels right of the icon center and
            // is 4 pixels wider than the text.
            g.m_280509_(sx + 9, sy - 6, sx + 11 + tw + 2, sy - 4 + f_96547_.f_92710_, 0xB0000000);
            g.m_280056_(f_96547_, label, sx + 11, sy - 4, wp.color(), true);
            // Shared waypoints get the owner's name on a second line, one font line below the
            // label.
            if (sharedBy != null) {
                g.m_280056_(f_96547_, sharedBy, sx + 11, sy - 4 + f_96547_.f_92710_, 0xFFB388FF, true);
            }
        }
    }

    private void renderPlayerMarker(GuiGraphics g, int mapTop, int mapBottom) {
        // The marker is drawn only when the player is in the dimension being viewed.
        if (f_96541_ == null || f_96541_.f_91074_ == null
                || !f_96541_.f_91074_.m_9236_().m_46472_().equals(viewDimension)) {
            return;
        }
        int px = worldToScreenX(f_96541_.f_91074_.m_20185_());
        int py = worldToScreenY(f_96541_.f_91074_.m_20189_(), mapTop, mapBottom);
        g.m_280509_(px - 2, py - 2, px + 2, py + 2, 0xFFFFFFFF);
        g.m_280509_(px - 1, py - 1, px + 1, py + 1, 0xFF3B82F6);
    }

    private void renderFreeTarget(GuiGraphics g, int mapTop, int mapBottom) {
        if (freeTarget == null) return;
        int tx = worldToScreenX(freeTarget.m_123341_() + 0.5);
        int ty = worldToScreenY(freeTarget.m_123343_() + 0.5, mapTop, mapBottom);
        // The free target is drawn as a 13-pixel plus sign centered on the middle of the target
        // block.
        g.m_280656_(tx - 6, tx + 6, ty, 0xFFFFD166);
        g.m_280315_(tx, ty - 6, ty + 6, 0xFFFFD166);
    }

    private void renderHeader(GuiGraphics g, int mouseX, int mouseY) {
        g.m_280509_(0, 0, f_96543_, HEADER_HEIGHT, 0xF00E0A18);
        g.m_280656_(0, f_96543_, HEADER_HEIGHT, 0xFF6E5AA8);
        g.m_280614_(f_96547_, f_96539_, 8, 9, 0xFFE7DEFF, true);

        // Dimension tabs start at x 140. Each is as wide as its text plus 12, with a 4-pixel gap
        // between tabs. clickTabs repeats this exact layout to hit-test, so the two must change
        // together.
        int x = 140;
        for (ResourceKey<Level> dim : dimensions) {
            Component name = dimensionName(dim);
            int w = f_96547_.m_92852_(name) + 12;
            boolean active = dim.equals(viewDimension);
            g.m_280509_(x, 4, x + w, 23, active ? 0xFF3A2E63 : 0xFF1A1428);
            g.m_280614_(f_96547_, name, x + 6, 9, active ? 0xFFFFFFFF : 0xFF9A8FC0, false);
            x += w + 4;
        }
        Component hint = Component.m_237115_("screen.spiritway.click_hint");
        g.m_280614_(f_96547_, hint, f_96543_ - f_96547_.m_92852_(hint) - 8, 9, 0xFF9A8FC0, true);
    }

    private void renderFooter(GuiGraphics g) {
        int footerTop = f_96544_ - FOOTER_HEIGHT;
        g.m_280509_(0, footerTop, f_96543_, f_96544_, 0xF00E0A18);
        g.m_280656_(0, f_96543_, footerTop, 0xFF6E5AA8);

        Component info;
        // Footer priority: status message, then cooldown, then the selected waypoint, then the
        // free target, then the default hint.
        if (statusTicks > 0 && statusMessage != null) {
            info = statusMessage;
        } else if (cooldownTicks > 0) {
            // Integer division plus one. For example, 25 ticks shows 2, 19 shows 1, and 1 shows 1,
            // so any remaining cooldown shows as at least 1.
            info = Component.m_237110_("screen.spiritway.cooldown_left", cooldownTicks / 20 + 1)
                    .m_130940_(ChatFormatting.RED);
        } else if (selected != null) {
            info = Component.m_237113_(selected.name())
                    .m_130946_(" · ").m_7220_(Component.m_237110_("screen.spiritway.blocks", distanceTo(selected.pos())))
                    .m_130946_(" · ").m_7220_(Component.m_237115_("screen.spiritway.click_again"));
        } else if (freeTarget != null) {
            info = Component.m_237115_("screen.spiritway.free_jump")
                    .m_130946_(" · ").m_7220_(Component.m_237113_(freeTarget.m_123341_() + ", " + freeTarget.m_123343_()));
        } else {
            info = Component.m_237115_("screen.spiritway.pick_target").m_130940_(ChatFormatting.GRAY);
        }
        // The text starts 100 pixels right of the list button's x, which clears its 92-pixel width
        // with an 8-pixel gap.
        g.m_280614_(f_96547_, info, listButtonX() + 100, footerTop + 13, 0xFFE7DEFF, true);
    }

    private void renderContextMenu(GuiGraphics g, int mouseX, int mouseY) {
        if (menuTarget == null) return;
        int w = 96;
        int h = 34;
        g.m_280509_(menuX, menuY, menuX + w, menuY + h, 0xF01A1428);
        g.m_280637_(menuX, menuY, w, h, 0xFF6E5AA8);
        g.m_280614_(f_96547_, Component.m_237115_("screen.spiritway.edit"), menuX + 6, menuY + 4, 0xFFE7DEFF, false);
        g.m_280614_(f_96547_, Component.m_237115_("screen.spiritway.delete"), menuX + 6, menuY + 20, 0xFFFF8888, false);
    }

    private void renderHoverTooltip(GuiGraphics g, int mouseX, int mouseY, int mapTop, int mapBottom) {
        // Tooltips only appear over the map band, never over the header or footer.
        if (mouseY < mapTop || mouseY > mapBottom) return;
        Waypoint hovered = waypointAt(mouseX, mouseY, mapTop, mapBottom);
        if (hovered == null) return;
        List<Component> lines = new ArrayList<>();
        lines.add(Component.m_237113_(hovered.name()).m_130940_(ChatFormatting.WHITE));
        String owner = ClientWaypointStore.ownerOf(hovered);
        if (owner != null) {
            lines.add(Component.m_237110_("screen.spiritway.shared_by", owner).m_130940_(ChatFormatting.LIGHT_PURPLE));
        }
        lines.add(Component.m_237113_(hovered.pos().m_123341_() + ", " + hovered.pos().m_123342_() + ", " + hovered.pos().m_123343_())
                .m_130940_(ChatFormatting.GRAY));
        lines.add(dimensionName(hovered.dimension()).m_6881_().m_130940_(ChatFormatting.DARK_GRAY));
        lines.add(Component.m_237115_(isSelected(hovered) ? "screen.spiritway.click_again"
                : "screen.spiritway.click_select").m_130940_(ChatFormatting.AQUA));
        g.m_280666_(f_96547_, lines, mouseX, mouseY);
    }

    @Override
    public boolean m_6375_(double mouseX, double mouseY, int button) {
        int mapTop = HEADER_HEIGHT;
        int mapBottom = f_96544_ - FOOTER_HEIGHT;

        // Any click closes an open menu. A click inside it acts on the top 17 pixels (Edit) or the
        // lower part (Delete) and is consumed. A click outside just closes the menu and carries on
        // to normal handling.
        if (menuTarget != null) {
            if (mouseX >= menuX && mouseX <= menuX + 96 && mouseY >= menuY && mouseY <= menuY + 34) {
                if (mouseY < menuY + 17) {
                    f_96541_.m_91152_(new WaypointNameScreen(menuTarget, this));
                } else {
                    ModNetwork.sendToServer(new DeleteWaypointPacket(menuTarget.id()));
                    // Clears the selection right away so the Jump button can't target a waypoint
                    // whose deletion has just been sent.
                    if (isSelected(menuTarget)) selected = null;
                }
                menuTarget = null;
                return true;
            }
            menuTarget = null;
        }

        // Header clicks try the dimension tabs first. Footer clicks go straight to super, where
        // the buttons live.
        if (mouseY < mapTop) {
            return clickTabs(mouseX, mouseY) || super.m_6375_(mouseX, mouseY, button);
        }
        if (mouseY > mapBottom) {
            return super.m_6375_(mouseX, mouseY, button);
        }

        Waypoint hit = waypointAt(mouseX, mouseY, mapTop, mapBottom);
        // Right-click only opens the menu on waypoints that are not read-only. Otherwise it
        // returns false and does not start a drag.
        if (button == 1) {
            if (hit != null && !ClientWaypointStore.isReadOnly(hit)) {
                menuTarget = hit;
                menuX = (int) mouseX;
                menuY = (int) mouseY;
                return true;
            }
            return false;
        }

        // A hit on a waypoint never starts a drag. The first click selects it; a click on the
        // already selected one calls requestJump.
        if (hit != null) {
            freeTarget = null;
            if (isSelected(hit)) {
                requestJump();
            } else {
                selected = hit;
            }
            return true;
        }
        if (isDoubleClick(mouseX, mouseY)) {
            placeFreeTarget(mouseX, mouseY, mapTop, mapBottom);
        }
        // Any click on empty map, whether single or double, starts a drag, which m_6348_ ends.
        dragging = true;
        return true;
    }

    /** True when this click completes a double-click on empty map. */
    private boolean isDoubleClick(double mouseX, double mouseY) {
        long now = Util.m_137550_();
        boolean isDouble = now - lastClickTime <= DOUBLE_CLICK_MS
                && Math.abs(mouseX - lastClickX) <= DOUBLE_CLICK_SLOP
                && Math.abs(mouseY - lastClickY) <= DOUBLE_CLICK_SLOP;
        // Resetting the stamp to 0 after a pair keeps a third quick click from pairing with the
        // second. For example, clicks at 1000, 1300 and 1500 ms give one double-click, because at
        // 1500 the gap to 0 is far over 400.
        lastClickTime = isDouble ? 0 : now;
        lastClickX = mouseX;
        lastClickY = mouseY;
        return isDouble;
    }

    /** Places the free jump target, rejecting unexplored ground. */
    private void placeFreeTarget(double mouseX, double mouseY, int mapTop, int mapBottom) {
        if (!allowFreeJump) {
            statusMessage = Component.m_237115_("message.spiritway.free_jump_disabled")
                    .m_130940_(ChatFormatting.RED);
            statusTicks = STATUS_TICKS;
            return;
        }
        BlockPos target = screenToWorld(mouseX, mouseY, mapTop, mapBottom);
        // Checks the chunk that holds the clicked column. screenToWorld fixes Y at 64, so only X/Z
        // matter here.
        if (!MapChunkCache.isExplored(viewDimension, new ChunkPos(target))) {
            statusMessage = Component.m_237115_("message.spiritway.unexplored")
                    .m_130940_(ChatFormatting.RED);
            statusTicks = STATUS_TICKS;
            return;
        }
        freeTarget = target;
        selected = null;
    }

    private boolean clickTabs(double mouseX, double mouseY) {
        int x = 140;
        for (ResourceKey<Level> dim : dimensions) {
            int w = f_96547_.m_92852_(dimensionName(dim)) + 12;
            if (mouseX >= x && mouseX <= x + w && mouseY >= 4 && mouseY <= 23) {
                viewDimension = dim;
                // A tab switch drops the selection and free target, because both refer to the
                // previous dimension.
                selected = null;
                freeTarget = null;
                return true;
            }
            x += w + 4;
        }
        return false;
    }

    @Override
    public boolean m_7979_(double mouseX, double mouseY, int button, double dragX, double dragY) {
        if (dragging) {
            // Dividing by zoom converts screen pixels into blocks, so the map moves exactly with
            // the cursor. Subtracting makes the map follow the drag direction.
            centerX -= dragX / zoom;
            centerZ -= dragY / zoom;
            return true;
        }
        return super.m_7979_(mouseX, mouseY, button, dragX, dragY);
    }

    @Override
    public boolean m_6348_(double mouseX, double mouseY, int button) {
        dragging = false;
        return super.m_6348_(mouseX, mouseY, button);
    }

    @Override
    public boolean m_6050_(double mouseX, double mouseY, double delta) {
        float old = zoom;
        // Any positive delta zooms in by 1.25; otherwise it zooms out by 0.8.
        zoom = Mth.m_14036_(zoom * (delta > 0 ? 1.25f : 0.8f), MIN_ZOOM, MAX_ZOOM);
        if (zoom != old) {
            // Keep the world point under the cursor stationary while zooming.
            double mapCenterY = (HEADER_HEIGHT + f_96544_ - FOOTER_HEIGHT) / 2.0;
            // Worked example: width 400, mouseX 300, centerX 0, zoom going from 1 to 1.25. The
            // point under the cursor is worldX 100. The new centerX is 100 − 100/1.25 = 20, and
            // worldToScreenX(100) is then 200 + 80·1.25 = 300, still under the cursor.
            double worldX = centerX + (mouseX - f_96543_ / 2.0) / old;
            double worldZ = centerZ + (mouseY - mapCenterY) / old;
            centerX = worldX - (mouseX - f_96543_ / 2.0) / zoom;
            centerZ = worldZ - (mouseY - mapCenterY) / zoom;
        }
        return true;
    }

    @Override
    public void m_86600_() {
        // Counts down a local copy only, so the displayed cooldown keeps moving while the screen
        // is open.
        if (cooldownTicks > 0) cooldownTicks--;
        if (statusTicks > 0) statusTicks--;
        panWithKeys();
    }

    // ------------------------------------------------------------------
    // Keyboard panning (arrow keys + the player's movement keys)
    // ------------------------------------------------------------------

    /** Pans by a fixed number of screen pixels per tick (more with Shift),
     *  converted to world blocks so the pan speed is constant on screen
     *  regardless of zoom. */
    private void panWithKeys() {
        if (f_96541_ == null) return;
        long window = f_96541_.m_91268_().m_85439_();
        double dx = 0;
        double dy = 0;
        // Arrow keys and the player's movement keys both pan. Opposite keys held together cancel
        // out.
        if (isHeld(window, GLFW.GLFW_KEY_LEFT) || isHeld(window, f_96541_.f_91066_.f_92086_)) dx -= 1;
        if (isHeld(window, GLFW.GLFW_KEY_RIGHT) || isHeld(window, f_96541_.f_91066_.f_92088_)) dx += 1;
        if (isHeld(window, GLFW.GLFW_KEY_UP) || isHeld(window, f_96541_.f_91066_.f_92085_)) dy -= 1;
        if (isHeld(window, GLFW.GLFW_KEY_DOWN) || isHeld(window, f_96541_.f_91066_.f_92087_)) dy += 1;
        if (dx == 0 && dy == 0) return;
        // Diagonal input is normalized. Holding two directions gives about 6.36 pixels on each
        // axis at base speed, for 9 pixels in total, instead of 9 on each.
        double length = Math.sqrt(dx * dx + dy * dy);
        double pixels = m_96638_() ? PAN_FAST_PIXELS : PAN_PIXELS;
        double worldStep = pixels / zoom / length;
        centerX += dx * worldStep;
        centerZ += dy * worldStep;
    }

    private static boolean isHeld(long window, int keyCode) {
        return InputConstants.m_84830_(window, keyCode);
    }

    private static boolean isHeld(long window, KeyMapping mapping) {
        InputConstants.Key key = mapping.getKey();
        // Counts only keyboard-type bindings whose code differs from InputConstants.f_84822_'s. A
        // movement key bound to a mouse button never pans.
        return key.m_84868_() == InputConstants.Type.KEYSYM
                && key.m_84873_() != InputConstants.f_84822_.m_84873_()
                && InputConstants.m_84830_(window, key.m_84873_());
    }

    @Override
    public boolean m_7933_(int keyCode, int scanCode, int modifiers) {
        // Pan keys are handled every tick; don't pass them on.
        if (isPanKey(keyCode)) return true;
        return super.m_7933_(keyCode, scanCode, modifiers);
    }

    private boolean isPanKey(int keyCode) {
        if (keyCode == GLFW.GLFW_KEY_LEFT || keyCode == GLFW.GLFW_KEY_RIGHT
                || keyCode == GLFW.GLFW_KEY_UP || keyCode == GLFW.GLFW_KEY_DOWN) {
            return true;
        }
        if (f_96541_ == null) return false;
        // Checks the same four movement bindings as panWithKeys, by key code, for keyboard-type
        // keys only.
        for (KeyMapping mapping : new KeyMapping[]{
                f_96541_.f_91066_.f_92085_, f_96541_.f_91066_.f_92087_,
                f_96541_.f_91066_.f_92086_, f_96541_.f_91066_.f_92088_}) {
            InputConstants.Key key = mapping.getKey();
            if (key.m_84868_() == InputConstants.Type.KEYSYM && key.m_84873_() == keyCode) return true;
        }
        return false;
    }

    // ------------------------------------------------------------------
    // Projection helpers
    // ------------------------------------------------------------------

    @Nullable
    private Waypoint waypointAt(double mouseX, double mouseY, int mapTop, int mapBottom) {
        // The hit box is ±8 pixels around the icon center, inclusive, the same square the icon is
        // drawn in. When icons overlap, the first waypoint in ClientWaypointStore.inDimension
        // order wins.
        for (Waypoint wp : ClientWaypointStore.inDimension(viewDimension)) {
            int sx = worldToScreenX(wp.pos().m_123341_() + 0.5);
            int sy = worldToScreenY(wp.pos().m_123343_() + 0.5, mapTop, mapBottom);
            if (mouseX >= sx - 8 && mouseX <= sx + 8 && mouseY >= sy - 8 && mouseY <= sy + 8) {
                return wp;
            }
        }
        return null;
    }

    private int worldToScreenX(double worldX) {
        // The inverse of screenToWorld: half of f_96543_ is the map's horizontal center, and each
        // block is zoom pixels wide.
        return (int) Math.round(f_96543_ / 2.0 + (worldX - centerX) * zoom);
    }

    private int worldToScreenY(double worldZ, int mapTop, int mapBottom) {
        double mapCenterY = (mapTop + mapBottom) / 2.0;
        // The vertical center is the middle of the map band, not of the whole screen, so the
        // header and footer don't shift the view.
        return (int) Math.round(mapCenterY + (worldZ - centerZ) * zoom);
    }

    private BlockPos screenToWorld(double mouseX, double mouseY, int mapTop, int mapBottom) {
        double mapCenterY = (mapTop + mapBottom) / 2.0;
        // Flooring the world coordinate picks the block under the cursor, including at negative
        // coordinates.
        int x = Mth.m_14107_(centerX + (mouseX - f_96543_ / 2.0) / zoom);
        int z = Mth.m_14107_(centerZ + (mouseY - mapCenterY) / zoom);
        return new BlockPos(x, 64, z);
    }

    private int distanceTo(BlockPos pos) {
        // Returns 0 without a player. It uses the player's own Y as the height and truncates the
        // square root of m_20275_'s result to an int.
        if (f_96541_ == null || f_96541_.f_91074_ == null) return 0;
        return (int) Math.sqrt(f_96541_.f_91074_.m_20275_(pos.m_123341_() + 0.5,
                f_96541_.f_91074_.m_20186_(), pos.m_123343_() + 0.5));
    }

    private static Component dimensionName(ResourceKey<Level> dim) {
        ResourceLocation id = dim.m_135782_();
        // Dimensions in the "minecraft" namespace get a translation key, for example
        // "dimension.spiritway.the_nether". Others show their raw path.
        if (id.m_135827_().equals("minecraft")) {
            return Component.m_237115_("dimension.spiritway." + id.m_135815_());
        }
        return Component.m_237113_(id.m_135815_());
    }

    public static ResourceKey<Level> dimensionOf(ResourceLocation id) {
        // Builds a level key from a plain id in Registries.f_256858_ and does not check whether
        // such a level exists.
        return ResourceKey.m_135785_(Registries.f_256858_, id);
    }

    @Override
    public boolean m_7043_() {
        return false;
    }
}
