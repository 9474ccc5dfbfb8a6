// Stand-in for the host API net.minecraft.client.gui.screens.Screen; not the host's code.
package net.minecraft.client.gui.screens;

import com.mojang.blaze3d.platform.InputConstants;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.network.chat.Component;

import org.lwjgl.glfw.GLFW;

/**
 * A full-window GUI: {@link #init} lays it out (the subclass adds widgets in {@code m_7856_}),
 * render draws the widgets, mouse and key input goes to the widgets, Escape closes it.
 */
public abstract class Screen {

    protected final Component f_96539_;
    protected Minecraft f_96541_;
    protected Font f_96547_;
    public int f_96543_;
    public int f_96544_;
    private final List<AbstractWidget> children = new ArrayList<>();
    private AbstractWidget focused;

    protected Screen(Component title) {
        this.f_96539_ = title;
    }

    /** Called by the client when the screen is shown: sizes it and builds its widgets afresh. */
    public final void init(Minecraft minecraft, int width, int height) {
        this.f_96541_ = minecraft;
        this.f_96547_ = minecraft.f_91062_;
        this.f_96543_ = width;
        this.f_96544_ = height;
        children.clear();
        focused = null;
        m_7856_();
    }

    protected void m_7856_() {
    }

    public List<AbstractWidget> children() {
        return children;
    }

    protected <T extends AbstractWidget> T m_142416_(T widget) {
        children.add(widget);
        return widget;
    }

    protected void m_264313_(AbstractWidget widget) {
        this.focused = widget;
    }

    public void m_88315_(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        for (AbstractWidget widget : children) {
            widget.m_88315_(graphics, mouseX, mouseY, partialTick);
        }
    }

    /** Dims whatever is behind the screen. */
    public void m_280273_(GuiGraphics graphics) {
        graphics.m_280509_(0, 0, f_96543_, f_96544_, 0xC0101010);
    }

    public void m_86600_() {
    }

    public void m_7379_() {
        f_96541_.m_91152_(null);
    }

    public boolean m_7043_() {
        return true;
    }

    /** Escape closes the screen; other keys go to the focused widget. */
    public boolean m_7933_(int keyCode, int scanCode, int modifiers) {
        if (keyCode == GLFW.GLFW_KEY_ESCAPE) {
            m_7379_();
            return true;
        }
        return focused != null && focused.keyPressed(keyCode);
    }

    public boolean charTyped(char character) {
        return focused != null && focused.charTyped(character);
    }

    /** The first widget that takes the click gets the focus. */
    public boolean m_6375_(double mouseX, double mouseY, int button) {
        for (AbstractWidget widget : List.copyOf(children)) {
            if (widget.m_6375_(mouseX, mouseY, button)) {
                focused = widget;
                return true;
            }
        }
        return false;
    }

    public boolean m_6348_(double mouseX, double mouseY, int button) {
        return false;
    }

    public boolean m_7979_(double mouseX, double mouseY, int button, double dragX, double dragY) {
        return false;
    }

    public boolean m_6050_(double mouseX, double mouseY, double delta) {
        return false;
    }

    public static boolean m_96638_() {
        return InputConstants.m_84830_(0L, GLFW.GLFW_KEY_LEFT_SHIFT) || InputConstants.m_84830_(0L, GLFW.GLFW_KEY_RIGHT_SHIFT);
    }
}
