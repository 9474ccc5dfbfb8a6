/*
 * Draws a camera-facing hint above a spirit jar, chosen in priority order. A brewing jar shows
 * alternating chewing faces over a progress bar; otherwise a positive stored count shows a pleased
 * face with essence drops; otherwise a hungry face appears with a flower and a nudging arrow. Each
 * frame it measures the distance from the local player to the jar's centre, draws nothing beyond
 * VIEW_DISTANCE, and fades over the last FADE_DISTANCE. Every element goes through sprite and
 * quad, which take a buffer for the texture and emit white, full-bright vertices carrying the
 * shared alpha.
 */
package ru.ixbetor.spiritway.client.render;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.mojang.math.Axis;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderer;
import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.core.Vec3i;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;

import org.joml.Matrix3f;
import org.joml.Matrix4f;

import ru.ixbetor.spiritway.SpiritWays;
import ru.ixbetor.spiritway.block.entity.SpiritJarBlockEntity;

/**
 * Рисует над банкой обращённую к камере подсказку: голодное лицо, жующее лицо с полосой
 * прогресса варки или довольное лицо с числом накопленных капель. Вблизи игрока, с затуханием
 * у границы {@link #VIEW_DISTANCE}.
 */
public class SpiritJarRenderer implements BlockEntityRenderer<SpiritJarBlockEntity> {

    private static final ResourceLocation FACE_HUNGRY = SpiritWays.id(
            "textures/entity/jar_face_hungry.png");
    private static final ResourceLocation FACE_CHEW_A = SpiritWays.id(
            "textures/entity/jar_face_chew_a.png");
    private static final ResourceLocation FACE_CHEW_B = SpiritWays.id(
            "textures/entity/jar_face_chew_b.png");
    private static final ResourceLocation FACE_PLEASED = SpiritWays.id(
            "textures/entity/jar_face_pleased.png");
    private static final ResourceLocation HINT_FLOWER = SpiritWays.id(
            "textures/entity/jar_hint_flower.png");
    private static final ResourceLocation HINT_ARROW = SpiritWays.id(
            "textures/entity/jar_hint_arrow.png");
    private static final ResourceLocation HINT_ESSENCE = SpiritWays.id(
            "textures/entity/jar_hint_essence.png");
    private static final ResourceLocation BAR_BG = SpiritWays.id(
            "textures/entity/jar_bar_bg.png");
    private static final ResourceLocation BAR_FILL = SpiritWays.id(
            "textures/entity/jar_bar_fill.png");

    /** Дальше этого расстояния подсказка не рисуется. */
    private static final double VIEW_DISTANCE = 10.0;
    /** Ширина зоны затухания у границы VIEW_DISTANCE. */
    private static final double FADE_DISTANCE = 2.0;

    /** Сколько тиков держится каждый кадр жевания. */
    private static final int CHEW_FRAME_TICKS = 5;

    /** Размеры лица и иконок в мировых единицах. */
    private static final float FACE_SIZE = 0.44F;
    /**
     * Width and height of the flower icon in the hungry state.
     */
    private static final float ICON_SIZE = 0.24F;

    /** Размеры полосы прогресса в мировых единицах. */
    private static final float BAR_WIDTH = 0.62F;
    /**
     * The fill quad uses the same height as the background, so the two overlap exactly vertically.
     */
    private static final float BAR_HEIGHT = 0.155F;

    /**
     * Used only to read the camera orientation for the billboard rotation.
     */
    private final BlockEntityRendererProvider.Context context;

    public SpiritJarRenderer(BlockEntityRendererProvider.Context context) {
        this.context = context;
    }

    @Override
    public int m_142163_() {
        // 12 is larger than VIEW_DISTANCE, so the jar is still handed to this renderer across the
        // whole fade zone.
        return 12;
    }

    @Override
    public void m_6922_(SpiritJarBlockEntity jar, float partialTick, PoseStack poseStack,
                        MultiBufferSource bufferSource, int packedLight, int packedOverlay) {
        Minecraft mc = Minecraft.m_91087_();
        // With no local player (for example before joining) or no level, there is nothing to
        // measure or time, so nothing is drawn.
        if (mc.f_91074_ == null || jar.m_58904_() == null) {
            return;
        }
        Vec3i pos = jar.m_58899_();
        // The distance is measured to the block's centre: squared distance from the player, then
        // the square root.
        double distance = Math.sqrt(mc.f_91074_.m_20275_(
                pos.m_123341_() + 0.5, pos.m_123342_() + 0.5, pos.m_123343_() + 0.5));

        if (distance > VIEW_DISTANCE) return;
        // Плавное затухание у границы VIEW_DISTANCE
        float alpha = (float) Mth.m_14008_((VIEW_DISTANCE - distance) / FADE_DISTANCE, 0.0, 1.0);
        // Hints that are almost invisible are skipped entirely.
        if (alpha <= 0.01F) return;

        long time = jar.m_58904_().m_46467_();
        // Adding the partial tick smooths the bob between ticks. It moves ±0.025 blocks.
        float bob = Mth.m_14031_((time + partialTick) * 0.09F) * 0.025F;

        poseStack.m_85836_();
        // Над верхней гранью банки
        poseStack.m_85837_(0.5, 1.15 + bob, 0.5);
        // Билборд к камере; +180° по Y, чтобы изображение не было зеркальным
        poseStack.m_252781_(context.m_234446_().m_253208_());
        // Without the extra half turn, the billboard would show its mirrored side to the camera.
        poseStack.m_252781_(Axis.f_252436_.m_252977_(180.0F));

        // Brewing is checked first, so a brewing jar shows the chewing face even if it already
        // holds drops.
        if (jar.isBrewing()) {
            renderChewing(jar, partialTick, poseStack, bufferSource, time, alpha);
        } else if (jar.stored() > 0) {
            renderPleased(jar, poseStack, bufferSource, alpha);
        } else {
            renderHungry(poseStack, bufferSource, time, alpha);
        }

        poseStack.m_85849_();
    }

    /** Пусто: цветок, покачивающаяся стрелка и голодное лицо. */
    private static void renderHungry(PoseStack poseStack, MultiBufferSource bufferSource,
                                     long time, float alpha) {
        // The arrow shifts sideways by up to ±0.015, pointing from the flower toward the face.
        float nudge = Mth.m_14031_(time * 0.15F) * 0.015F;
        sprite(poseStack, bufferSource, HINT_FLOWER, -0.38F, 0.02F, ICON_SIZE, ICON_SIZE, alpha);
        sprite(poseStack, bufferSource, HINT_ARROW, -0.16F + nudge, 0.02F, 0.18F, 0.18F, alpha);
        sprite(poseStack, bufferSource, FACE_HUNGRY, 0.12F, 0.06F, FACE_SIZE, FACE_SIZE, alpha);
    }

    /** Жуёт: чередующиеся кадры лица и полоса, нарастающая за время варки. */
    private static void renderChewing(SpiritJarBlockEntity jar, float partialTick,
                                      PoseStack poseStack, MultiBufferSource bufferSource,
                                      long time, float alpha) {
        // Integer division switches frames every 5 ticks: ticks 0–4 show A, 5–9 show B, 10–14 show
        // A again.
        ResourceLocation face = (time / CHEW_FRAME_TICKS) % 2L == 0L ? FACE_CHEW_A : FACE_CHEW_B;
        sprite(poseStack, bufferSource, face, 0.0F, 0.14F, FACE_SIZE, FACE_SIZE, alpha);

        float progress = jar.brewProgress(partialTick);
        sprite(poseStack, bufferSource, BAR_BG, 0.0F, -0.16F, BAR_WIDTH, BAR_HEIGHT, alpha);
        // At zero progress no empty fill quad is emitted.
        if (progress > 0.0F) {
            // Заливка обрезается по U пропорционально прогрессу
            float inner = 0.58F;
            float fillWidth = inner * progress;
            float left = -inner / 2.0F;
            quad(poseStack, bufferSource, BAR_FILL,
                    left, left + fillWidth, -0.16F - BAR_HEIGHT / 2.0F, -0.16F + BAR_HEIGHT / 2.0F,
                    0.0F, progress, alpha);
        }
    }

    /** Довольная: лицо и до шести капель эссенции по числу накопленного. */
    private static void renderPleased(SpiritJarBlockEntity jar, PoseStack poseStack,
                                      MultiBufferSource bufferSource, float alpha) {
        sprite(poseStack, bufferSource, FACE_PLEASED, 0.0F, 0.14F, FACE_SIZE, FACE_SIZE, alpha);

        // Capped at six drops. Example: 3 drops give startX = −0.17 and positions −0.17, 0 and
        // 0.17, centred on the face.
        int drops = Math.min(jar.stored(), 6);
        float step = 0.17F;
        float startX = -(drops - 1) * step / 2.0F;
        for (int i = 0; i < drops; i++) {
            sprite(poseStack, bufferSource, HINT_ESSENCE, startX + i * step, -0.14F, 0.16F, 0.16F,
                    alpha);
        }
    }

    /** Спрайт — текстурированный quad с центром в (centreX, centreY). */
    private static void sprite(PoseStack poseStack, MultiBufferSource bufferSource,
                               ResourceLocation texture, float centreX, float centreY,
                               float width, float height, float alpha) {
        // Full U range 0..1, so the whole texture is shown, stretched to width × height.
        quad(poseStack, bufferSource, texture,
                centreX - width / 2.0F, centreX + width / 2.0F,
                centreY - height / 2.0F, centreY + height / 2.0F,
                0.0F, 1.0F, alpha);
    }

    /**
     * Quad в плоскости XY с нормалью +Z; по U от {@code u0} до {@code u1}, v=1 снизу и v=0 сверху.
     */
    private static void quad(PoseStack poseStack, MultiBufferSource bufferSource,
                             ResourceLocation texture, float x0, float x1, float y0, float y1,
                             float u0, float u1, float alpha) {
        // A render type is fetched per call from the texture, so each texture's quads go to their
        // own buffer.
        VertexConsumer buffer = bufferSource.m_6299_(RenderType.m_234338_(texture));
        PoseStack.Pose pose = poseStack.m_85850_();
        Matrix4f matrix = pose.m_252922_();
        Matrix3f normal = pose.m_252943_();

        // Counter-clockwise seen from +Z, matching GlowQuad: bottom-left, bottom-right, top-right,
        // top-left.
        vertex(buffer, matrix, normal, x0, y0, u0, 1, alpha);
        vertex(buffer, matrix, normal, x1, y0, u1, 1, alpha);
        vertex(buffer, matrix, normal, x1, y1, u1, 0, alpha);
        vertex(buffer, matrix, normal, x0, y1, u0, 0, alpha);
    }

    private static void vertex(VertexConsumer buffer, Matrix4f matrix, Matrix3f normal,
                               float x, float y, float u, float v, float alpha) {
        // A white tint leaves the texture's colours unchanged, so only alpha varies with distance.
        buffer.m_252986_(matrix, x, y, 0.0F)
                .m_85950_(1F, 1F, 1F, alpha)
                .m_7421_(u, v)
                .m_86008_(OverlayTexture.f_118083_)
                .m_85969_(GlowQuad.FULLBRIGHT)      // self-lit: не темнеет в тени
                .m_252939_(normal, 0, 0, 1)
                .m_5752_();
    }
}
