// Stand-in for the host API net.minecraftforge.client.gui.overlay.IGuiOverlay; not the host's code.
package net.minecraftforge.client.gui.overlay;

import net.minecraft.client.gui.GuiGraphics;

@FunctionalInterface
public interface IGuiOverlay {
    void render(ForgeGui gui, GuiGraphics graphics, float partialTick, int screenWidth, int screenHeight);
}
