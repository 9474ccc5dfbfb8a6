// Stand-in for the host API com.mojang.blaze3d.vertex.BufferBuilder; not the host's code.
package com.mojang.blaze3d.vertex;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.joml.Matrix3f;
import org.joml.Matrix4f;
import org.joml.Vector4f;

/**
 * A vertex consumer that keeps the finished vertices (in quads mode) instead of uploading them,
 * so a run can count and read what was drawn.
 */
public class BufferBuilder implements VertexConsumer {

    /** One finished vertex: position after the pose, colour, texture coordinates and light. */
    public record Vertex(float x, float y, float z, float red, float green, float blue, float alpha,
                         float u, float v, int light) {}

    private final List<Vertex> vertices = new ArrayList<>();
    private boolean building;
    private final Vector4f position = new Vector4f();
    private float red = 1, green = 1, blue = 1, alpha = 1;
    private float u, v;
    private int light;

    @Override
    public VertexConsumer m_252986_(Matrix4f matrix, float x, float y, float z) {
        if (building) {
            throw new IllegalStateException("vertex started before the previous one ended");
        }
        building = true;
        matrix.transform(position.set(x, y, z, 1.0F));
        red = green = blue = alpha = 1;
        u = v = 0;
        light = 0;
        return this;
    }

    @Override
    public VertexConsumer m_85950_(float red, float green, float blue, float alpha) {
        requireVertex();
        this.red = red;
        this.green = green;
        this.blue = blue;
        this.alpha = alpha;
        return this;
    }

    @Override
    public VertexConsumer m_7421_(float u, float v) {
        requireVertex();
        this.u = u;
        this.v = v;
        return this;
    }

    @Override
    public VertexConsumer m_86008_(int overlay) {
        requireVertex();
        return this;
    }

    @Override
    public VertexConsumer m_85969_(int packedLight) {
        requireVertex();
        this.light = packedLight;
        return this;
    }

    @Override
    public VertexConsumer m_252939_(Matrix3f matrix, float x, float y, float z) {
        requireVertex();
        return this;
    }

    @Override
    public void m_5752_() {
        requireVertex();
        vertices.add(new Vertex(position.x, position.y, position.z, red, green, blue, alpha, u, v, light));
        building = false;
    }

    private void requireVertex() {
        if (!building) {
            throw new IllegalStateException("vertex element given outside a vertex");
        }
    }

    /** Checks that the vertices form whole quads, as a quads-mode draw needs. */
    public void end() {
        if (building || vertices.size() % 4 != 0) {
            throw new IllegalStateException("buffer holds an unfinished quad: " + vertices.size() + " vertices");
        }
    }

    public List<Vertex> vertices() {
        return Collections.unmodifiableList(vertices);
    }

    public int quadCount() {
        return vertices.size() / 4;
    }
}
