// Stand-in for the host API net.minecraft.client.gui.components.EditBox; not the host's code.
package net.minecraft.client.gui.components;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;

import org.lwjgl.glfw.GLFW;

/** A one-line text field: typed characters are appended up to the length limit, Backspace deletes. */
public class EditBox extends AbstractWidget {

    private final Font font;
    private String value = "";
    private int maxLength = 32;

    public EditBox(Font font, int x, int y, int width, int height, Component message) {
        super(x, y, width, height, message);
        this.font = font;
    }

    public void m_94199_(int maxLength) {
        this.maxLength = maxLength;
        m_94144_(value);
    }

    public void m_94144_(String text) {
        this.value = text.length() > maxLength ? text.substring(0, maxLength) : text;
    }

    public String m_94155_() {
        return value;
    }

    @Override
    public boolean charTyped(char character) {
        // Appends at the end only; the game's field inserts at the cursor and also rejects
        // characters chat disallows.
        if (value.length() >= maxLength || Character.isISOControl(character)) return false;
        value += character;
        return true;
    }

    @Override
    public boolean keyPressed(int keyCode) {
        // Only Backspace is handled here; the game's field also handles arrows, Delete, Home, End
        // and clipboard keys.
        if (keyCode != GLFW.GLFW_KEY_BACKSPACE || value.isEmpty()) return false;
        value = value.substring(0, value.length() - 1);
        return true;
    }

    @Override
    protected void renderWidget(GuiGraphics graphics) {
        graphics.m_280509_(x, y, x + width, y + height, 0xFF000000);
        graphics.m_280056_(font, value, x + 4, y + (height - 8) / 2, 0xFFE0E0E0, true);
    }
}
