// Stand-in for the host API com.mojang.blaze3d.vertex.VertexConsumer; not the host's code.
package com.mojang.blaze3d.vertex;

import org.joml.Matrix3f;
import org.joml.Matrix4f;

/** Receives vertices element by element; {@link #m_5752_()} closes each vertex. */
public interface VertexConsumer {

    /** Starts a vertex at (x, y, z) transformed by the matrix. */
    VertexConsumer m_252986_(Matrix4f matrix, float x, float y, float z);

    /** Colour, channels 0..1. */
    VertexConsumer m_85950_(float red, float green, float blue, float alpha);

    /** Texture coordinates. */
    VertexConsumer m_7421_(float u, float v);

    /** Packed overlay coordinates. */
    VertexConsumer m_86008_(int overlay);

    /** Packed light (block light in the low, sky light in the high half). */
    VertexConsumer m_85969_(int packedLight);

    /** Normal transformed by the normal matrix. */
    VertexConsumer m_252939_(Matrix3f matrix, float x, float y, float z);

    /** Ends the current vertex. */
    void m_5752_();
}
