// Stand-in for the host API net.minecraft.client.renderer.texture.OverlayTexture; not the host's code.
package net.minecraft.client.renderer.texture;

public class OverlayTexture {

    /** Packed overlay coordinates (u 0, v 10) meaning "no hurt/white overlay". */
    public static final int f_118083_ = 10 << 16;

    private OverlayTexture() {}
}
