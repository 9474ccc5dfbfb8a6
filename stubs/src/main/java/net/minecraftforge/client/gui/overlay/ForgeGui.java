// Stand-in for the host API net.minecraftforge.client.gui.overlay.ForgeGui; not the host's code.
package net.minecraftforge.client.gui.overlay;

/** The in-game HUD the overlays are drawn for. */
public class ForgeGui {
}
