// Stand-in for the host API net.minecraft.client.renderer.texture.TextureManager; not the host's code.
package net.minecraft.client.renderer.texture;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.resources.ResourceLocation;

/** Textures registered under their ids. */
public class TextureManager {

    private final Map<ResourceLocation, DynamicTexture> textures = new HashMap<>();

    public void m_118495_(ResourceLocation id, DynamicTexture texture) {
        textures.put(id, texture);
    }

    public void m_118513_(ResourceLocation id) {
        textures.remove(id);
    }

    public DynamicTexture getTexture(ResourceLocation id) {
        return textures.get(id);
    }
}
