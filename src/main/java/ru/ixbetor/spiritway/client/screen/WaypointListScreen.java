/*
 * Shows every waypoint from ClientWaypointStore in a scrolling panel and lets the user pick one to
 * show on the map or travel to. The rows are re-read and re-sorted on every m_88315_ call, so
 * changes in the store appear while the screen is open. Selection is stored as a UUID rather than
 * a row index, so it survives re-sorting, and selected() finds it again in the current rows. Show
 * and travel both hand control back to the SpiritMapScreen given to the constructor, which does
 * the focusing or teleporting. Travel is refused while the map's cooldownTicks() is positive.
 */
package ru.ixbetor.spiritway.client.screen;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.UUID;

import net.minecraft.ChatFormatting;
import net.minecraft.Util;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;
import net.minecraft.world.level.Level;

import org.jetbrains.annotations.Nullable;

import ru.ixbetor.spiritway.client.ClientWaypointStore;
import ru.ixbetor.spiritway.waypoint.Waypoint;

/**
 * Список вейпоинтов. Строки разбиты по группам: таблицы, прочие, общие.
 * Телепорт выполняет карта — этот экран возвращается к ней перед телепортом и при
 * «Показать».
 */
public class WaypointListScreen extends Screen {

    /**
     * Layout: rows are ROW_HEIGHT pixels tall, the panel starts at PANEL_TOP, and
     * PANEL_BOTTOM_MARGIN is left free for the button row; visibleRows() fits whole rows into the
     * space between them.
     */
    private static final int ROW_HEIGHT = 22;
    private static final int PANEL_TOP = 44;
    private static final int PANEL_BOTTOM_MARGIN = 40;
    /** Второй клик дальше этого — уже не двойной. */
    private static final long DOUBLE_CLICK_MS = 400L;

    private final SpiritMapScreen map;
    /**
     * Rebuilt on every frame in display order, so scroll plus the on-screen row number indexes
     * straight into it.
     */
    private final List<Waypoint> rows = new ArrayList<>();
    /**
     * Index of the first visible row, kept within 0 to rows.size() - visibleRows().
     */
    private int scroll;
    @Nullable
    private UUID selectedId;
    /**
     * Time and id of the last row click; a second click on the same id within DOUBLE_CLICK_MS
     * counts as a double click.
     */
    private long lastClickTime;
    @Nullable
    private UUID lastClickId;
    private Button showButton;
    private Button travelButton;

    public WaypointListScreen(SpiritMapScreen map) {
        super(Component.m_237115_("screen.spiritway.waypoint_list"));
        this.map = map;
    }

    @Override
    protected void m_7856_() {
        // The three 120-wide buttons start at cx-186, cx-60 and cx+66, leaving 6-pixel gaps and
        // spanning cx-186 to cx+186 symmetrically.
        int y = this.f_96544_ - 30;
        int cx = this.f_96543_ / 2;
        this.showButton = this.m_142416_(Button.m_253074_(
                        Component.m_237115_("screen.spiritway.list_show"),
                        button -> showSelected())
                .m_252987_(cx - 186, y, 120, 20).m_253136_());
        this.travelButton = this.m_142416_(Button.m_253074_(
                        Component.m_237115_("screen.spiritway.jump"),
                        button -> travelSelected())
                .m_252987_(cx - 60, y, 120, 20).m_253136_());
        this.m_142416_(Button.m_253074_(
                        Component.m_237115_("gui.back"),
                        button -> m_7379_())
                .m_252987_(cx + 66, y, 120, 20).m_253136_());
    }

    @Override
    public void m_7379_() {
        // Назад ведёт к карте, а не в мир.
        Minecraft mc = this.f_96541_;
        // Falls back to super only when the Minecraft field is null.
        if (mc != null) mc.m_91152_(this.map);
        else super.m_7379_();
    }

    private void rebuildRows() {
        this.rows.clear();
        this.rows.addAll(ClientWaypointStore.all());
        // Within equal group and dimension keys, rows sort by dimension id string so other
        // dimensions cluster together. Distance only counts in the current dimension; it is 0.0
        // elsewhere, so those rows fall through to a case-insensitive name order.
        ResourceKey<Level> here = currentDimension();
        // Таблицы, прочие, общие. Внутри групп — сначала текущее измерение, затем остальные; ближайшее выше.
        this.rows.sort(Comparator
                .comparingInt((Waypoint w) -> ClientWaypointStore.isTable(w) ? 0
                        : ClientWaypointStore.isShared(w) ? 2 : 1)
                .thenComparingInt(w -> w.dimension().equals(here) ? 0 : 1)
                .thenComparing(w -> w.dimension().m_135782_().toString())
                .thenComparingDouble(w -> w.dimension().equals(here) ? distanceSqr(w) : 0.0)
                .thenComparing(w -> w.name().toLowerCase(Locale.ROOT)));
        // Re-clamps because the store may have shrunk: with 7 visible rows, scroll 20 becomes 5
        // when only 12 rows remain.
        this.scroll = Mth.m_14045_(this.scroll, 0, Math.max(0, this.rows.size() - visibleRows()));
    }

    @Nullable
    private Waypoint selected() {
        // Returns null when nothing is selected or the selected waypoint is no longer in the
        // store.
        if (this.selectedId == null) return null;
        for (Waypoint waypoint : this.rows) {
            if (waypoint.id().equals(this.selectedId)) return waypoint;
        }
        return null;
    }

    private void showSelected() {
        Waypoint waypoint = selected();
        if (waypoint == null) return;
        this.map.focus(waypoint);
        m_7379_();
    }

    private void travelSelected() {
        Waypoint waypoint = selected();
        if (waypoint == null) return;
        // Checked here as well as through the button state, because a double click calls this
        // directly.
        if (this.map.cooldownTicks() > 0) return;
        // The map is made the current screen first, and travelTo is called afterwards.
        this.f_96541_.m_91152_(this.map);
        this.map.travelTo(waypoint);
    }

    private int visibleRows() {
        // For a height of 240: (240 - 44 - 40) / 22 = 7 rows. Never fewer than 1.
        return Math.max(1, (this.f_96544_ - PANEL_TOP - PANEL_BOTTOM_MARGIN) / ROW_HEIGHT);
    }

    private int panelLeft() {
        return this.f_96543_ / 2 - panelWidth() / 2;
    }

    private int panelWidth() {
        // Panel width is the screen width minus 40, clamped to 200–380: 300 gives 260, 480 gives
        // 380.
        return Mth.m_14045_(this.f_96543_ - 40, 200, 380);
    }

    @Override
    public void m_88315_(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        this.m_280273_(graphics);
        // Rebuilt before drawing and before selected() below, so the row list and the button
        // states reflect the current store.
        rebuildRows();
        graphics.m_280653_(this.f_96547_, this.f_96539_, this.f_96543_ / 2, 12, 0xFFE7DEFF);
        // The seconds shown are ticks / 20 + 1, so 25 ticks shows 2 and 19 shows 1.
        Component hint = this.map.cooldownTicks() > 0
                ? Component.m_237110_("screen.spiritway.cooldown_left", this.map.cooldownTicks() / 20 + 1)
                        .m_130940_(ChatFormatting.RED)
                : Component.m_237115_("screen.spiritway.list_hint");
        graphics.m_280653_(this.f_96547_, hint, this.f_96543_ / 2, 27, 0xFF9A8FC0);

        renderPanel(graphics, mouseX, mouseY);

        Waypoint current = selected();
        // Show needs only a selection; Travel also needs the cooldown to be over.
        this.showButton.f_93623_ = current != null;
        this.travelButton.f_93623_ = current != null && this.map.cooldownTicks() <= 0;
        super.m_88315_(graphics, mouseX, mouseY, partialTick);
    }

    private void renderPanel(GuiGraphics graphics, int mouseX, int mouseY) {
        int left = panelLeft();
        int right = left + panelWidth();
        int top = PANEL_TOP;
        int bottom = top + visibleRows() * ROW_HEIGHT;
        graphics.m_280509_(left, top, right, bottom, 0xC00E0A18);
        graphics.m_280637_(left, top, right - left, bottom - top, 0xFF6E5AA8);

        if (this.rows.isEmpty()) {
            graphics.m_280614_(this.f_96547_, Component.m_237115_("screen.spiritway.list_empty"),
                    left + 8, top + 8, 0xFF9A8FC0, false);
            return;
        }
        ResourceKey<Level> here = currentDimension();
        // On the last page fewer rows than visibleRows() may remain.
        int visible = Math.min(visibleRows(), this.rows.size() - this.scroll);
        for (int i = 0; i < visible; i++) {
            Waypoint waypoint = this.rows.get(this.scroll + i);
            int y = top + i * ROW_HEIGHT;
            boolean isSelected = waypoint.id().equals(this.selectedId);
            // Uses the same inclusive right edge as the hit test in m_6375_.
            boolean hovered = mouseX >= left && mouseX <= right && mouseY >= y && mouseY < y + ROW_HEIGHT;
            if (isSelected) {
                graphics.m_280509_(left + 1, y, right - 1, y + ROW_HEIGHT, 0x606E5AA8);
            } else if (hovered) {
                graphics.m_280509_(left + 1, y, right - 1, y + ROW_HEIGHT, 0x30FFFFFF);
            }

            WaypointNameScreen.drawIcon(graphics, waypoint.icon(), left + 5, y + 3, waypoint.color());

            // Rows in the current dimension show a rounded-down horizontal distance; rows
            // elsewhere show the dimension name instead.
            Component where = waypoint.dimension().equals(here)
                    ? Component.m_237110_("screen.spiritway.blocks",
                            (int) Math.sqrt(distanceSqr(waypoint)))
                    : dimensionName(waypoint.dimension());
            int whereWidth = this.f_96547_.m_92852_(where);
            graphics.m_280614_(this.f_96547_, where, right - whereWidth - 8, y + 7, 0xFF9A8FC0, false);

            String owner = ClientWaypointStore.ownerOf(waypoint);
            String name = waypoint.name();
            // Name space runs from the text start at left+26 to 8 pixels before the right-aligned
            // label, which itself ends 8 pixels from the edge. The owner suffix width is taken
            // out, and the name is never cut below 20 pixels.
            int nameRoom = right - whereWidth - 16 - (left + 26);
            if (owner != null) nameRoom -= this.f_96547_.m_92895_(" · " + owner);
            name = this.f_96547_.m_92834_(name, Math.max(20, nameRoom));
            graphics.m_280056_(this.f_96547_, name, left + 26, y + 7, waypoint.color(), false);
            if (owner != null) {
                // The owner suffix starts right after the already-truncated name.
                graphics.m_280056_(this.f_96547_, " · " + owner,
                        left + 26 + this.f_96547_.m_92895_(name), y + 7, 0xFFB388FF, false);
            }
        }
    }

    @Override
    public boolean m_6375_(double mouseX, double mouseY, int button) {
        int left = panelLeft();
        int right = left + panelWidth();
        // Math.max(0, ...) keeps the clickable height non-negative if scroll ever exceeds the row
        // count.
        int visible = Math.min(visibleRows(), Math.max(0, this.rows.size() - this.scroll));
        if (button == 0 && mouseX >= left && mouseX <= right
                && mouseY >= PANEL_TOP && mouseY < PANEL_TOP + visible * ROW_HEIGHT) {
            // Example: mouseY 100 gives (100 - 44) / 22 = 2, so the third visible row, scroll + 2.
            int index = this.scroll + (int) ((mouseY - PANEL_TOP) / ROW_HEIGHT);
            if (index >= 0 && index < this.rows.size()) {
                Waypoint waypoint = this.rows.get(index);
                long now = Util.m_137550_();
                // A double click needs the same waypoint as the previous click, within
                // DOUBLE_CLICK_MS of it.
                boolean doubleClick = waypoint.id().equals(this.lastClickId)
                        && now - this.lastClickTime <= DOUBLE_CLICK_MS;
                this.selectedId = waypoint.id();
                this.lastClickId = waypoint.id();
                // After a double click the time is reset to 0, so a third quick click starts a new
                // pair instead of travelling again.
                this.lastClickTime = doubleClick ? 0 : now;
                if (doubleClick) travelSelected();
                return true;
            }
        }
        return super.m_6375_(mouseX, mouseY, button);
    }

    @Override
    public boolean m_6050_(double mouseX, double mouseY, double delta) {
        // Moves exactly one row per wheel event whatever the delta size; a positive delta moves
        // toward the top.
        this.scroll = Mth.m_14045_(this.scroll - (int) Math.signum(delta), 0,
                Math.max(0, this.rows.size() - visibleRows()));
        return true;
    }

    @Override
    public boolean m_7043_() {
        return false;
    }

    private ResourceKey<Level> currentDimension() {
        // With no client or player, sorting and labels treat Level.f_46428_ as the current
        // dimension.
        return this.f_96541_ != null && this.f_96541_.f_91074_ != null
                ? this.f_96541_.f_91074_.m_9236_().m_46472_()
                : Level.f_46428_;
    }

    private double distanceSqr(Waypoint waypoint) {
        if (this.f_96541_ == null || this.f_96541_.f_91074_ == null) return 0.0;
        // Horizontal distance only, measured to the block centre (+0.5); Y is ignored. A player at
        // x 10.5, z 0.5 and a waypoint at block 13, 4 give 3² + 4² = 25.
        double dx = this.f_96541_.f_91074_.m_20185_() - (waypoint.pos().m_123341_() + 0.5);
        double dz = this.f_96541_.f_91074_.m_20189_() - (waypoint.pos().m_123343_() + 0.5);
        return dx * dx + dz * dz;
    }

    private static Component dimensionName(ResourceKey<Level> dimension) {
        ResourceLocation id = dimension.m_135782_();
        // Dimensions in the "minecraft" namespace get a translation key under
        // dimension.spiritway.<path>. Others show their raw path, so "example:sky" shows "sky".
        if (id.m_135827_().equals("minecraft")) {
            return Component.m_237115_("dimension.spiritway." + id.m_135815_());
        }
        return Component.m_237113_(id.m_135815_());
    }
}
