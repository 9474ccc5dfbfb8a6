/*
 * Emits one textured square into a given vertex consumer, lying in the XY plane of the pose
 * stack's current transform, tinted and faded by a packed ARGB value and lit at full brightness.
 * Callers set position and rotation beforehand and choose the render type. FULLBRIGHT is also used
 * by particles and other renderers for geometry that ignores world light.
 */
package ru.ixbetor.spiritway.client.render;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.renderer.LightTexture;
import net.minecraft.client.renderer.texture.OverlayTexture;

import org.joml.Matrix3f;
import org.joml.Matrix4f;

/**
 * Плоские светящиеся quad-ы в плоскости XY текущей позы; цвет и прозрачность задаются ARGB.
 */
public final class GlowQuad {

    /** Полная яркость (блочный и небесный свет 15). */
    public static final int FULLBRIGHT = LightTexture.m_109885_(15, 15);

    private GlowQuad() {}

    /** Рисует квадрат со стороной {@code 2 * half}, центрированный в начале координат. */
    public static void draw(PoseStack poseStack, VertexConsumer buffer, float half, int argb) {
        PoseStack.Pose pose = poseStack.m_85850_();
        Matrix4f matrix = pose.m_252922_();
        Matrix3f normal = pose.m_252943_();
        // The unsigned shift keeps alpha in 0..255 even when the top bit is set: 0xC0 gives 192,
        // or about 0.75.
        float a = ((argb >>> 24) & 0xFF) / 255F;
        float r = ((argb >> 16) & 0xFF) / 255F;
        float g = ((argb >> 8) & 0xFF) / 255F;
        float b = (argb & 0xFF) / 255F;

        // Corners go counter-clockwise seen from +Z: bottom-left, bottom-right, top-right,
        // top-left. v = 1 at the bottom keeps the texture upright.
        vertex(buffer, matrix, normal, -half, -half, 0, 1, r, g, b, a);
        vertex(buffer, matrix, normal, half, -half, 1, 1, r, g, b, a);
        vertex(buffer, matrix, normal, half, half, 1, 0, r, g, b, a);
        vertex(buffer, matrix, normal, -half, half, 0, 0, r, g, b, a);
    }

    private static void vertex(VertexConsumer buffer, Matrix4f matrix, Matrix3f normal,
                               float x, float y, float u, float v,
                               float r, float g, float b, float a) {
        // Each vertex gets no overlay, full light, and a +Z normal transformed by the pose's
        // normal matrix.
        buffer.m_252986_(matrix, x, y, 0.0F)
                .m_85950_(r, g, b, a)
                .m_7421_(u, v)
                .m_86008_(OverlayTexture.f_118083_)
                .m_85969_(FULLBRIGHT)
                .m_252939_(normal, 0, 0, 1)
                .m_5752_();
    }
}
