// Stand-in for the host API net.minecraftforge.client.gui.overlay.VanillaGuiOverlay; not the host's code.
package net.minecraftforge.client.gui.overlay;

import net.minecraft.resources.ResourceLocation;

/** The game's own HUD parts (they draw nothing here; mod overlays are placed relative to them). */
public enum VanillaGuiOverlay {
    HOTBAR("hotbar");

    private final ResourceLocation id;

    VanillaGuiOverlay(String path) {
        this.id = new ResourceLocation("minecraft", path);
    }

    public ResourceLocation id() {
        return id;
    }
}
