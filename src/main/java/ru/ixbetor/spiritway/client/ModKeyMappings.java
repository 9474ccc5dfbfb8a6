/*
 * Defines three key mappings in one shared category and registers them when register gets the
 * mapping event. ClientForgeEvents polls the two zoom mappings each client tick.
 */
package ru.ixbetor.spiritway.client;

import com.mojang.blaze3d.platform.InputConstants;

import net.minecraft.client.KeyMapping;
import net.minecraftforge.client.event.RegisterKeyMappingsEvent;
import net.minecraftforge.client.settings.KeyConflictContext;
import net.minecraftforge.client.settings.KeyModifier;

import org.lwjgl.glfw.GLFW;

/** Client-only key mappings. */
public final class ModKeyMappings {

    public static final String CATEGORY = "key.categories.spiritway";

    /**
     * Active only in game, and it fires only while Ctrl is held with the equals key; ZOOM_OUT
     * pairs Ctrl with minus in the same way.
     */
    public static final KeyMapping ZOOM_IN = new KeyMapping(
            "key.spiritway.minimap_zoom_in", KeyConflictContext.IN_GAME,
            KeyModifier.CONTROL, InputConstants.Type.KEYSYM, GLFW.GLFW_KEY_EQUAL, CATEGORY);

    public static final KeyMapping ZOOM_OUT = new KeyMapping(
            "key.spiritway.minimap_zoom_out", KeyConflictContext.IN_GAME,
            KeyModifier.CONTROL, InputConstants.Type.KEYSYM, GLFW.GLFW_KEY_MINUS, CATEGORY);

    /** Bare key, without a modifier. */
    public static final KeyMapping HIDE_MINIMAP = new KeyMapping(
            "key.spiritway.minimap_hide", KeyConflictContext.IN_GAME,
            InputConstants.Type.KEYSYM, GLFW.GLFW_KEY_M, CATEGORY);

    private ModKeyMappings() {}

    /**
     * A mapping left out here is never registered, even though it is defined above.
     */
    public static void register(RegisterKeyMappingsEvent event) {
        event.register(ZOOM_IN);
        event.register(ZOOM_OUT);
        event.register(HIDE_MINIMAP);
    }
}
