// Stand-in for the host API net.minecraft.client.gui.components.AbstractWidget; not the host's code.
package net.minecraft.client.gui.components;

import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;

/** A rectangle on a screen that draws itself and takes clicks and keys. */
public abstract class AbstractWidget {

    protected final int x;
    protected final int y;
    protected final int width;
    protected final int height;
    protected final Component message;
    /** Inactive widgets ignore clicks. */
    public boolean f_93623_ = true;
    private Tooltip tooltip;

    protected AbstractWidget(int x, int y, int width, int height, Component message) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
        this.message = message;
    }

    /** Draws the widget, and its tooltip while the mouse is over it. */
    public void m_88315_(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        renderWidget(graphics);
        if (tooltip != null && isMouseOver(mouseX, mouseY)) {
            graphics.m_280666_(Minecraft.m_91087_().f_91062_, List.of(tooltip.message), mouseX, mouseY);
        }
    }

    protected abstract void renderWidget(GuiGraphics graphics);

    /** A left click inside an active widget is taken. */
    public boolean m_6375_(double mouseX, double mouseY, int button) {
        if (!f_93623_ || button != 0 || !isMouseOver(mouseX, mouseY)) return false;
        onClick();
        return true;
    }

    protected void onClick() {
    }

    public boolean isMouseOver(double mouseX, double mouseY) {
        return mouseX >= x && mouseY >= y && mouseX < x + width && mouseY < y + height;
    }

    public boolean keyPressed(int keyCode) {
        return false;
    }

    public boolean charTyped(char character) {
        return false;
    }

    public int getX() {
        return x;
    }

    public int getY() {
        return y;
    }

    public Component getMessage() {
        return message;
    }

    public void setTooltip(Tooltip tooltip) {
        this.tooltip = tooltip;
    }
}
