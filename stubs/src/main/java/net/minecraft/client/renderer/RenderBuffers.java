// Stand-in for the host API net.minecraft.client.renderer.RenderBuffers; not the host's code.
package net.minecraft.client.renderer;

/** The client's shared buffers. */
public class RenderBuffers {

    private final MultiBufferSource.BufferSource bufferSource = new MultiBufferSource.BufferSource();

    /** The main buffer source, shared by everything drawn in a frame. */
    public MultiBufferSource.BufferSource m_110104_() {
        return bufferSource;
    }
}
