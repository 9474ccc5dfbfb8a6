// Stand-in for the host API net.minecraft.client.renderer.MultiBufferSource; not the host's code.
package net.minecraft.client.renderer;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

import com.mojang.blaze3d.vertex.BufferBuilder;
import com.mojang.blaze3d.vertex.VertexConsumer;

/** Hands out one vertex consumer per render type. */
public interface MultiBufferSource {

    /** The buffer for the render type. */
    VertexConsumer m_6299_(RenderType renderType);

    /**
     * Keeps one {@link BufferBuilder} per render type; nothing is uploaded, so the vertices stay
     * readable after {@link #m_109911_()}.
     */
    class BufferSource implements MultiBufferSource {

        private final Map<RenderType, BufferBuilder> buffers = new LinkedHashMap<>();
        private int batches;

        @Override
        public VertexConsumer m_6299_(RenderType renderType) {
            return buffers.computeIfAbsent(renderType, type -> new BufferBuilder());
        }

        /** Ends the batch: every buffer must hold whole quads. */
        public void m_109911_() {
            buffers.values().forEach(BufferBuilder::end);
            batches++;
        }

        /** The buffers asked for so far, by render type. */
        public Map<RenderType, BufferBuilder> buffers() {
            return Collections.unmodifiableMap(buffers);
        }

        /** Quads emitted into the render type's buffer (0 when never asked for). */
        public int quadCount(RenderType renderType) {
            BufferBuilder buffer = buffers.get(renderType);
            return buffer == null ? 0 : buffer.quadCount();
        }

        /** Quads emitted over all render types. */
        public int quadCount() {
            return buffers.values().stream().mapToInt(BufferBuilder::quadCount).sum();
        }

    }
}
