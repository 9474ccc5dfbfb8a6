/*
 * Draws each wisp as one textured glow quad rather than a model, fading with the entity's
 * manifestAlpha. The quad is lifted 0.25 above the entity and turned by the renderer's rotation
 * plus 180 degrees. Its size breathes with the tick count, and it is tinted white at three
 * quarters of the manifest alpha.
 */
package ru.ixbetor.spiritway.client.render;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.mojang.math.Axis;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;

import ru.ixbetor.spiritway.SpiritWays;
import ru.ixbetor.spiritway.entity.WispEntity;

public class WispRenderer extends EntityRenderer<WispEntity> {

    private static final ResourceLocation TEXTURE = SpiritWays.id("textures/entity/wisp.png");
    private static final RenderType RENDER_TYPE = RenderType.m_234338_(TEXTURE);

    public WispRenderer(EntityRendererProvider.Context context) {
        super(context);
        this.f_114477_ = 0.0f;
    }

    @Override
    public void m_7392_(WispEntity wisp, float entityYaw, float partialTick,
                        PoseStack poseStack, MultiBufferSource bufferSource, int packedLight) {
        float alpha = wisp.manifestAlpha(partialTick);
        // A fully faded wisp draws nothing and skips the base renderer's work as well.
        if (alpha <= 0.0f) return;

        poseStack.m_85836_();
        poseStack.m_85837_(0.0, 0.25, 0.0);
        poseStack.m_252781_(this.f_114476_.m_253208_());
        poseStack.m_252781_(Axis.f_252436_.m_252977_(180.0f));

        // Slow breathing pulse of the quad size.
        float breathe = 0.30f + 0.04f * Mth.m_14031_((wisp.f_19797_ + partialTick) * 0.18f);
        // Only the alpha byte varies: manifest alpha 1 gives (int) 191.25 = 191, so 0xBFFFFFFF.
        int argb = ((int) (alpha * 0.75f * 255.0f) << 24) | 0xFFFFFF;
        VertexConsumer buffer = bufferSource.m_6299_(RENDER_TYPE);
        GlowQuad.draw(poseStack, buffer, breathe, argb);

        poseStack.m_85849_();
        // Called after the pop, so the base renderer gets the pose stack without the wisp's offset
        // and rotations.
        super.m_7392_(wisp, entityYaw, partialTick, poseStack, bufferSource, packedLight);
    }

    @Override
    public ResourceLocation m_5478_(WispEntity wisp) {
        return TEXTURE;
    }
}
