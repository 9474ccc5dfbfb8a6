/*
 * Lists players the local player can grant or revoke access for, plus a read-only list of hosts,
 * both taken from ClientAccessStore. Rows are rebuilt on every render by merging stored guests
 * with the current player list. A left click on a row sends a ToggleTrustPacket with the flipped
 * state; this screen never writes the store, so each row shows whatever the store holds at the
 * next rebuild. The scroll offset is shared by drawing, clicking and the wheel handler, and each
 * rebuild clamps it against the row count. Closing returns to the parent screen given at
 * construction.
 */
package ru.ixbetor.spiritway.client.screen;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.minecraft.ChatFormatting;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.multiplayer.PlayerInfo;
import net.minecraft.network.chat.Component;
import net.minecraft.util.Mth;

import org.jetbrains.annotations.Nullable;

import ru.ixbetor.spiritway.client.ClientAccessStore;
import ru.ixbetor.spiritway.network.ModNetwork;
import ru.ixbetor.spiritway.network.ToggleTrustPacket;

/** Guests GUI: toggles access for stored guests and online players, and lists the hosts that trust you. */
public class SpiritAccessScreen extends Screen {

    private static final int ROW_HEIGHT = 20;
    private static final int PANEL_TOP = 46;
    private static final int PANEL_BOTTOM_MARGIN = 44;

    /**
     * Screen to return to on close; may be null.
     */
    @Nullable
    private final Screen parent;

    /**
     * allowed means the id is a stored guest; online means the row came from the player list.
     */
    private record Row(UUID id, String name, boolean allowed, boolean online) {}

    private final List<Row> rows = new ArrayList<>();
    /**
     * Index of the first visible row.
     */
    private int scroll;

    public SpiritAccessScreen(@Nullable Screen parent) {
        super(Component.m_237115_("screen.spiritway.access"));
        this.parent = parent;
    }

    @Override
    protected void m_7856_() {
        // The back button is the only widget; rows are drawn and hit-tested by hand.
        m_142416_(Button.m_253074_(Component.m_237115_("gui.back"), b -> m_7379_())
                .m_252987_(f_96543_ / 2 - 60, f_96544_ - 30, 120, 20)
                .m_253136_());
    }

    @Override
    public void m_7379_() {
        if (this.f_96541_ != null) {
            // When a client instance exists, the parent is shown instead of the base close
            // behaviour.
            this.f_96541_.m_91152_(this.parent);
        } else {
            super.m_7379_();
        }
    }

    /** Merges stored guests with online players; allowed first, then online, then by name. */
    private void rebuildRows() {
        rows.clear();
        // Local player's id, or null without a player; id.equals(null) is false, so nobody is
        // skipped in that case.
        UUID self = this.f_96541_ != null && this.f_96541_.f_91074_ != null
                ? this.f_96541_.f_91074_.m_20148_()
                : null;
        // Keyed by UUID so a guest who is also online appears once; the online entry replaces the
        // stored one and takes the player-list name.
        Map<UUID, Row> byId = new LinkedHashMap<>();
        for (ClientAccessStore.Entry guest : ClientAccessStore.guests()) {
            byId.put(guest.id(), new Row(guest.id(), guest.name(), true, false));
        }
        if (this.f_96541_ != null && this.f_96541_.m_91403_() != null) {
            for (PlayerInfo info : this.f_96541_.m_91403_().m_105142_()) {
                UUID id = info.m_105312_().getId();
                if (id.equals(self)) {
                    continue;
                }
                // allowed is read from the store again rather than assumed from the guest loop.
                boolean allowed = ClientAccessStore.isGuest(id);
                byId.put(id, new Row(id, info.m_105312_().getName(), allowed, true));
            }
        }
        rows.addAll(byId.values());
        // Order: allowed first, then online, then name ignoring case; an online guest comes before
        // an offline guest, who comes before an online non-guest.
        rows.sort((a, b) -> {
            if (a.allowed() != b.allowed()) {
                return a.allowed() ? -1 : 1;
            }
            if (a.online() != b.online()) {
                return a.online() ? -1 : 1;
            }
            return a.name().compareToIgnoreCase(b.name());
        });
        // Keeps scroll within 0..(rows - visible) so a shrinking list cannot scroll past its end;
        // with fewer rows than fit, it is 0.
        scroll = Mth.m_14045_(scroll, 0, Math.max(0, rows.size() - visibleRows()));
    }

    private int visibleRows() {
        // Rows that fit between the top offset and bottom margin, at least 1: height 240 gives
        // (240 - 46 - 44) / 20 = 7.
        return Math.max(1, (f_96544_ - PANEL_TOP - PANEL_BOTTOM_MARGIN) / ROW_HEIGHT);
    }

    private int panelLeft() {
        // Centres a 400-wide area when there is room, keeping at least 8 units of margin.
        return Math.max(8, f_96543_ / 2 - 200);
    }

    private int panelWidth() {
        // Leaves 162 units for the host panel and clamps to 120..250: width 500 gives left 50 and
        // 500 - 100 - 162 = 238.
        return Mth.m_14045_(f_96543_ - panelLeft() * 2 - 162, 120, 250);
    }

    @Override
    public void m_88315_(GuiGraphics g, int mouseX, int mouseY, float partial) {
        m_280273_(g);
        // Rebuilt every frame so store or player-list changes appear without reopening.
        rebuildRows();
        g.m_280653_(f_96547_, f_96539_, f_96543_ / 2, 14, 0xFFE7DEFF);
        g.m_280614_(f_96547_, Component.m_237115_("screen.spiritway.access_hint"), panelLeft(), 30, 0xFF9A8FC0, true);

        renderGuestPanel(g, mouseX, mouseY);
        renderHostPanel(g);
        super.m_88315_(g, mouseX, mouseY, partial);
    }

    private void renderGuestPanel(GuiGraphics g, int mouseX, int mouseY) {
        int left = panelLeft();
        int top = PANEL_TOP;
        int right = left + panelWidth();
        int bottom = top + visibleRows() * ROW_HEIGHT;
        g.m_280509_(left, top, right, bottom, 0xC00E0A18);
        g.m_280637_(left, top, right - left, bottom - top, 0xFF6E5AA8);

        if (rows.isEmpty()) {
            g.m_280614_(f_96547_, Component.m_237115_("screen.spiritway.access_nobody"),
                    left + 8, top + 7, 0xFF9A8FC0, false);
            return;
        }
        // Rows from scroll onward, at most one panel's worth.
        int shown = Math.min(visibleRows(), rows.size() - scroll);
        for (int i = 0; i < shown; i++) {
            Row row = rows.get(scroll + i);
            int rowY = top + i * ROW_HEIGHT;
            // Highlight only; m_6375_ repeats the same bounds to pick the clicked row.
            boolean hovered = mouseX >= left && mouseX <= right && mouseY >= rowY && mouseY < rowY + ROW_HEIGHT;
            if (hovered) {
                g.m_280509_(left + 1, rowY, right - 1, rowY + ROW_HEIGHT, 0x40FFFFFF);
            }
            g.m_280056_(f_96547_, row.name(), left + 8, rowY + 6,
                    row.online() ? 0xFFFFFFFF : 0xFF8A82A8, false);
            Component state = row.allowed()
                    ? Component.m_237115_("screen.spiritway.access_on").m_130940_(ChatFormatting.GREEN)
                    : Component.m_237115_("screen.spiritway.access_off").m_130940_(ChatFormatting.DARK_GRAY);
            // State label right-aligned 8 units inside the panel edge.
            g.m_280614_(f_96547_, state, right - f_96547_.m_92852_(state) - 8, rowY + 6, 0xFFFFFFFF, false);
        }
    }

    private void renderHostPanel(GuiGraphics g) {
        // Starts 12 units right of the guest panel, is at most 150 wide and stops 8 units before
        // the screen edge; if that leaves under 40 units, the panel is skipped.
        int left = panelLeft() + panelWidth() + 12;
        int top = PANEL_TOP;
        int right = Math.min(f_96543_ - 8, left + 150);
        if (right - left < 40) {
            return;
        }
        g.m_280614_(f_96547_, Component.m_237115_("screen.spiritway.access_hosts"), left, top - 12, 0xFF9A8FC0, true);
        g.m_280509_(left, top, right, top + visibleRows() * ROW_HEIGHT, 0xC00E0A18);
        g.m_280637_(left, top, right - left, visibleRows() * ROW_HEIGHT, 0xFF3A2E63);
        List<ClientAccessStore.Entry> hosts = ClientAccessStore.hosts();
        if (hosts.isEmpty()) {
            g.m_280056_(f_96547_, "—", left + 8, top + 7, 0xFF8A82A8, false);
            return;
        }
        // Hosts past the visible row count are not drawn; this panel has no scroll.
        int shown = Math.min(visibleRows(), hosts.size());
        for (int i = 0; i < shown; i++) {
            g.m_280056_(f_96547_, hosts.get(i).name(), left + 8, top + i * ROW_HEIGHT + 6, 0xFFB388FF, false);
        }
    }

    @Override
    public boolean m_6375_(double mouseX, double mouseY, int button) {
        int left = panelLeft();
        int right = left + panelWidth();
        int top = PANEL_TOP;
        // max(0, ...) keeps the count from going negative if scroll exceeds the row count.
        int shown = Math.min(visibleRows(), Math.max(0, rows.size() - scroll));
        // Only button 0 inside the drawn rows counts; clicks below the last row fall through to
        // the base handler.
        if (button == 0 && mouseX >= left && mouseX <= right && mouseY >= top && mouseY < top + shown * ROW_HEIGHT) {
            // Row under the cursor: with top 46 and scroll 2, y 70 gives 2 + 24 / 20 = 3.
            int index = scroll + (int) ((mouseY - top) / ROW_HEIGHT);
            if (index >= 0 && index < rows.size()) {
                Row row = rows.get(index);
                // Sends the inverse of the shown state along with the row's name; the local row
                // itself is left unchanged.
                ModNetwork.sendToServer(new ToggleTrustPacket(row.id(), row.name(), !row.allowed()));
                return true;
            }
        }
        return super.m_6375_(mouseX, mouseY, button);
    }

    @Override
    public boolean m_6050_(double mouseX, double mouseY, double delta) {
        // Moves one row per event using only the sign of delta, so positive scrolls up; clamped to
        // the same range as rebuildRows().
        scroll = Mth.m_14045_(scroll - (int) Math.signum(delta), 0, Math.max(0, rows.size() - visibleRows()));
        return true;
    }

    @Override
    public boolean m_7043_() {
        return false;
    }
}
