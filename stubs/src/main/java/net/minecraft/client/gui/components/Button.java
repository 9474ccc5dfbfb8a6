// Stand-in for the host API net.minecraft.client.gui.components.Button; not the host's code.
package net.minecraft.client.gui.components;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;

/** A labelled button; a left click inside it while active presses it. */
public class Button extends AbstractWidget {

    private final OnPress onPress;

    protected Button(int x, int y, int width, int height, Component message, OnPress onPress) {
        super(x, y, width, height, message);
        this.onPress = onPress;
    }

    public static Builder m_253074_(Component message, OnPress onPress) {
        return new Builder(message, onPress);
    }

    public void onPress() {
        onPress.onPress(this);
    }

    @Override
    protected void onClick() {
        onPress();
    }

    @Override
    protected void renderWidget(GuiGraphics graphics) {
        // Draws a flat filled rectangle in this stub, where the game's button draws a textured
        // background; only the centred label is recorded as text.
        graphics.m_280509_(x, y, x + width, y + height, f_93623_ ? 0xFF404040 : 0xFF202020);
        graphics.m_280653_(Minecraft.m_91087_().f_91062_, message, x + width / 2, y + (height - 8) / 2,
                f_93623_ ? 0xFFFFFFFF : 0xFFA0A0A0);
    }

    @FunctionalInterface
    public interface OnPress {
        void onPress(Button button);
    }

    public static class Builder {
        private final Component message;
        private final OnPress onPress;
        private int x;
        private int y;
        private int width = 150;
        private int height = 20;
        private Tooltip tooltip;

        Builder(Component message, OnPress onPress) {
            this.message = message;
            this.onPress = onPress;
        }

        public Builder m_252987_(int x, int y, int width, int height) {
            this.x = x;
            this.y = y;
            this.width = width;
            this.height = height;
            return this;
        }

        public Builder m_257505_(Tooltip tooltip) {
            this.tooltip = tooltip;
            return this;
        }

        public Button m_253136_() {
            Button button = new Button(x, y, width, height, message, onPress);
            button.setTooltip(tooltip);
            return button;
        }
    }
}
