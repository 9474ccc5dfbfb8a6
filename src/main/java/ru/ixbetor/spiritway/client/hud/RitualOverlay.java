/*
 * Tints the whole screen from the client ritual state: at full flash the tint is opaque white, and
 * as flash falls it shifts toward the ritual colour while fading out.
 */
package ru.ixbetor.spiritway.client.hud;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.util.Mth;
import net.minecraftforge.client.gui.overlay.ForgeGui;
import net.minecraftforge.client.gui.overlay.IGuiOverlay;

import ru.ixbetor.spiritway.client.ClientRitualState;

/**
 * Fullscreen flash driven by the client ritual state, fading from white towards
 * the ritual colour as it weakens. Purely visual.
 */
public final class RitualOverlay implements IGuiOverlay {

    public static final RitualOverlay INSTANCE = new RitualOverlay();

    private RitualOverlay() {
    }

    @Override
    public void render(ForgeGui gui, GuiGraphics graphics, float partialTick, int screenWidth, int screenHeight) {
        float flash = ClientRitualState.flash();
        if (flash <= 0.01f) {
            return;
        }
        int color = ClientRitualState.color();
        // Each channel blends from 255 toward the ritual colour by 1 - flash; at flash 0.75 a
        // channel of 0 gives 255 - 0.25 * 255 = 191.
        int red = (int) Mth.m_14179_(1f - flash, 255, (color >> 16) & 0xFF);
        int green = (int) Mth.m_14179_(1f - flash, 255, (color >> 8) & 0xFF);
        int blue = (int) Mth.m_14179_(1f - flash, 255, color & 0xFF);
        // Clamping keeps alpha within 0..255 so it fits the top byte.
        int alpha = (int) (Mth.m_14036_(flash, 0f, 1f) * 255);
        graphics.m_280509_(0, 0, screenWidth, screenHeight, (alpha << 24) | (red << 16) | (green << 8) | blue);
    }
}
