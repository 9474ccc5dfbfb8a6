// Stand-in for the host API net.minecraft.client.renderer.texture.DynamicTexture; not the host's code.
package net.minecraft.client.renderer.texture;

import com.mojang.blaze3d.platform.NativeImage;

/** A texture over a {@link NativeImage}; nothing reaches a GPU. */
public class DynamicTexture implements AutoCloseable {

    private NativeImage pixels;

    public DynamicTexture(int width, int height, boolean clear) {
        this.pixels = new NativeImage(width, height, clear);
    }

    public NativeImage m_117991_() {
        return pixels;
    }

    /** Uploads the pixels (there is no GPU here). */
    public void m_117985_() {
    }

    @Override
    public void close() {
        if (pixels != null) {
            pixels.close();
            pixels = null;
        }
    }
}
