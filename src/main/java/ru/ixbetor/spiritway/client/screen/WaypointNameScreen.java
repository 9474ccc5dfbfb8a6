/*
 * Collects a name, icon and colour for a waypoint in a centred fixed-size panel and sends them to
 * the server. The one-argument constructor sends a CreateWaypointPacket carrying the position; the
 * two-argument one sends an EditWaypointPacket carrying the id. Icon and colour pickers are blank
 * buttons that only set fields. m_88315_ then draws the icons and swatches over them after super,
 * using the same coordinate formulas as m_7856_, so the two must be changed together. drawIcon is
 * static and is also used by the list screen.
 */
package ru.ixbetor.spiritway.client.screen;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.components.Tooltip;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;

import org.jetbrains.annotations.Nullable;

import ru.ixbetor.spiritway.SpiritWays;
import ru.ixbetor.spiritway.network.CreateWaypointPacket;
import ru.ixbetor.spiritway.network.EditWaypointPacket;
import ru.ixbetor.spiritway.network.ModNetwork;
import ru.ixbetor.spiritway.waypoint.Waypoint;
import ru.ixbetor.spiritway.waypoint.WaypointIcon;

/**
 * Создание и редактирование вейпоинта: имя, иконка и цвет.
 * {@link #m_7379_} возвращает к родительскому экрану, если он задан.
 *
 * У формы есть фон, кнопки отрисовываются самим {@link Button}.
 */
public class WaypointNameScreen extends Screen {

    /**
     * The atlas is one row of 16-pixel cells, 128 / 16 = 8 of them, and a WaypointIcon's
     * atlasIndex picks the cell.
     */
    public static final ResourceLocation ICON_ATLAS =
            SpiritWays.id("textures/gui/waypoint_icons.png");
    private static final int ATLAS_WIDTH = 128;
    private static final int ATLAS_HEIGHT = 16;

    private static final int PANEL_WIDTH = 240;
    private static final int PANEL_HEIGHT = 150;

    private static final int SWATCH = 14;

    private final Waypoint waypoint;
    @Nullable
    private final Screen parent;
    /**
     * Chooses the title, which packet confirm() sends, and, together with a non-null parent, where
     * closing leads.
     */
    private final boolean editMode;
    private EditBox nameBox;
    /**
     * Colour and icon are copied from the waypoint once in the constructor, so re-running m_7856_
     * keeps the current picks. nameBox, however, is refilled from the waypoint's name.
     */
    private int color;
    private WaypointIcon icon;
    /**
     * Computed in m_7856_ and read by m_88315_ for every panel position.
     */
    private int panelLeft;
    private int panelTop;

    /** Создание маркера в точке waypoint.pos(). */
    public WaypointNameScreen(Waypoint waypoint) {
        this(waypoint, null, false);
    }

    /** Редактирование существующего: закрытие возвращает к parent. */
    public WaypointNameScreen(Waypoint waypoint, Screen parent) {
        this(waypoint, parent, true);
    }

    private WaypointNameScreen(Waypoint waypoint, @Nullable Screen parent, boolean editMode) {
        super(Component.m_237115_(editMode
                ? "screen.spiritway.waypoint_edit" : "screen.spiritway.waypoint_name"));
        this.waypoint = waypoint;
        this.parent = parent;
        this.editMode = editMode;
        this.color = waypoint.color();
        this.icon = waypoint.icon();
    }

    @Override
    protected void m_7856_() {
        // Centres the panel: a width of 320 gives (320 - 240) / 2 = 40.
        this.panelLeft = (this.f_96543_ - PANEL_WIDTH) / 2;
        this.panelTop = (this.f_96544_ - PANEL_HEIGHT) / 2;

        this.nameBox = new EditBox(this.f_96547_, this.panelLeft + 12, this.panelTop + 26,
                PANEL_WIDTH - 24, 18, Component.m_237115_("screen.spiritway.waypoint_name.field"));
        this.nameBox.m_94199_(Waypoint.MAX_NAME_LENGTH);
        this.nameBox.m_94144_(this.waypoint.name());
        this.m_142416_(this.nameBox);
        this.m_264313_(this.nameBox);

        for (WaypointIcon value : WaypointIcon.values()) {
            // Icon buttons are 18 pixels wide on a 20-pixel pitch; index 3 sits at panelLeft + 72.
            int x = this.panelLeft + 12 + value.atlasIndex() * 20;
            int y = this.panelTop + 58;
            // Ярлык пустой: иконку рисует render, подсказка — имя иконки.
            this.m_142416_(Button.m_253074_(Component.m_237119_(), button -> this.icon = value)
                    .m_252987_(x, y, 18, 18).m_257505_(Tooltip.m_257550_(
                            Component.m_237115_(value.translationKey()))).m_253136_());
        }

        for (int i = 0; i < Waypoint.PALETTE.length; i++) {
            // Copied to a final local so each lambda captures its own palette colour.
            final int chosen = Waypoint.PALETTE[i];
            // Swatches sit on a SWATCH + 4 = 18 pixel pitch; i = 2 sits at panelLeft + 48.
            int x = this.panelLeft + 12 + i * (SWATCH + 4);
            int y = this.panelTop + 90;
            this.m_142416_(Button.m_253074_(Component.m_237119_(), button -> this.color = chosen)
                    .m_252987_(x, y, SWATCH, SWATCH).m_253136_());
        }

        // Bottom-right corner: x = panelLeft + 148, y = panelTop + 124.
        this.m_142416_(Button.m_253074_(Component.m_237115_("screen.spiritway.confirm"),
                        button -> confirm())
                .m_252987_(this.panelLeft + PANEL_WIDTH - 92, this.panelTop + PANEL_HEIGHT - 26, 80, 20)
                .m_253136_());
    }

    private void confirm() {
        if (this.editMode) {
            // Sends the box text as typed; this screen does not check it beyond the length limit
            // set on the box.
            ModNetwork.sendToServer(new EditWaypointPacket(
                    this.waypoint.id(), this.nameBox.m_94155_(), this.color, this.icon));
        } else {
            ModNetwork.sendToServer(new CreateWaypointPacket(
                    this.waypoint.pos(), this.nameBox.m_94155_(), this.color, this.icon));
        }
        // Closes right after sending, so an edit returns to its parent screen.
        m_7379_();
    }

    @Override
    public void m_7379_() {
        Minecraft mc = this.f_96541_;
        // Both parent and the Minecraft field must be non-null; otherwise super handles closing.
        if (this.parent != null && mc != null) {
            mc.m_91152_(this.parent);
        } else {
            super.m_7379_();
        }
    }

    @Override
    public void m_88315_(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        this.m_280273_(graphics);

        // A slightly larger fill drawn first leaves a 2-pixel rim around the panel.
        graphics.m_280509_(this.panelLeft - 2, this.panelTop - 2,
                this.panelLeft + PANEL_WIDTH + 2, this.panelTop + PANEL_HEIGHT + 2, 0xCC1B1230);
        graphics.m_280509_(this.panelLeft, this.panelTop,
                this.panelLeft + PANEL_WIDTH, this.panelTop + PANEL_HEIGHT, 0xF00E0A18);
        graphics.m_280637_(this.panelLeft, this.panelTop, PANEL_WIDTH, PANEL_HEIGHT, 0xFF6E5AA8);

        graphics.m_280614_(this.f_96547_, this.f_96539_, this.panelLeft + 12, this.panelTop + 10, 0xFFE7DEFF, true);
        graphics.m_280614_(this.f_96547_, Component.m_237115_("screen.spiritway.waypoint_icon"),
                this.panelLeft + 12, this.panelTop + 48, 0xFFAFA2D0, true);
        graphics.m_280614_(this.f_96547_, Component.m_237115_("screen.spiritway.waypoint_color"),
                this.panelLeft + 12, this.panelTop + 80, 0xFFAFA2D0, true);

        // Widgets are drawn first so the icons and swatches below land on top of their blank
        // buttons.
        super.m_88315_(graphics, mouseX, mouseY, partialTick);

        // Иконки и палитра рисуются поверх, после виджетов.
        for (WaypointIcon value : WaypointIcon.values()) {
            int x = this.panelLeft + 12 + value.atlasIndex() * 20;
            int y = this.panelTop + 58;
            // Only the chosen icon takes the chosen colour; the rest are drawn grey.
            drawIcon(graphics, value, x + 1, y + 1, value == this.icon ? this.color : 0xFFB0B0B0);
            if (value == this.icon) graphics.m_280637_(x, y, 18, 18, 0xFFFFFFFF);
        }
        for (int i = 0; i < Waypoint.PALETTE.length; i++) {
            int x = this.panelLeft + 12 + i * (SWATCH + 4);
            int y = this.panelTop + 90;
            graphics.m_280509_(x + 1, y + 1, x + SWATCH - 1, y + SWATCH - 1, Waypoint.PALETTE[i]);
            if (Waypoint.PALETTE[i] == this.color) {
                graphics.m_280637_(x, y, SWATCH, SWATCH, 0xFFFFFFFF);
            }
        }

        // Shows the block position as "x, y, z" in the panel's bottom-left corner.
        graphics.m_280614_(this.f_96547_,
                Component.m_237113_(this.waypoint.pos().m_123341_() + ", "
                        + this.waypoint.pos().m_123342_() + ", " + this.waypoint.pos().m_123343_()),
                this.panelLeft + 12, this.panelTop + PANEL_HEIGHT - 20, 0xFF8E86A8, false);
    }

    /**
     * Иконка вейпоинта из общего атласа, покрашенная {@code argb};
     * нулевая альфа считается непрозрачной.
     */
    public static void drawIcon(GuiGraphics graphics, WaypointIcon icon, int x, int y, int argb) {
        // Unpacks ARGB, using >>> so the alpha byte stays positive. For 0x00FF8800: a = 0, which
        // is then treated as 1, r = 1, g ≈ 0.53, b = 0, so colours without an alpha byte still
        // draw opaque.
        float a = ((argb >>> 24) & 0xFF) / 255.0F;
        float r = ((argb >> 16) & 0xFF) / 255.0F;
        float g = ((argb >> 8) & 0xFF) / 255.0F;
        float b = (argb & 0xFF) / 255.0F;
        graphics.m_280246_(r, g, b, a <= 0 ? 1.0F : a);
        // The source x is atlasIndex * 16, and the full 16-pixel atlas height is read.
        graphics.m_280411_(ICON_ATLAS, x, y, 16, 16,
                icon.atlasIndex() * 16.0F, 0, 16, 16, ATLAS_WIDTH, ATLAS_HEIGHT);
        // Resets the tint so later drawing isn't coloured.
        graphics.m_280246_(1.0F, 1.0F, 1.0F, 1.0F);
    }

    @Override
    public boolean m_7043_() {
        return false;
    }
}
