// Stand-in for the host API net.minecraft.client.renderer.LightTexture; not the host's code.
package net.minecraft.client.renderer;

public class LightTexture {

    private LightTexture() {}

    /** Packs block and sky light (0..15) into one int. */
    public static int m_109885_(int blockLight, int skyLight) {
        return blockLight << 4 | skyLight << 20;
    }
}
