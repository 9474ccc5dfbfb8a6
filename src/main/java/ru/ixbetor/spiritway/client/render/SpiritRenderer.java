package ru.ixbetor.spiritway.client.render;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.util.Mth;

import ru.ixbetor.spiritway.entity.SpiritEntity;
import ru.ixbetor.spiritway.entity.SpiritState;

import software.bernie.geckolib.cache.object.BakedGeoModel;
import software.bernie.geckolib.renderer.GeoEntityRenderer;

public class SpiritRenderer extends GeoEntityRenderer<SpiritEntity> {

    /**
     * Passed to the parent in place of packedLight, so the surrounding light level has no effect
     * on the spirit.
     */
    private static final int FULLBRIGHT = 0xF000F0;

    public SpiritRenderer(EntityRendererProvider.Context context) {
        super(context, new SpiritModel());
        this.f_114477_ = 0.0f;
        this.withScale(1.6f);
    }

    @Override
    public void actuallyRender(PoseStack poseStack, SpiritEntity spirit, BakedGeoModel model,
                               RenderType renderType, MultiBufferSource bufferSource,
                               VertexConsumer buffer, boolean isReRender, float partialTick,
                               int packedLight, int packedOverlay,
                               float red, float green, float blue, float alpha) {
        // Slow pulse on top of the incoming alpha.
        float pulse = 0.72f + 0.18f * Mth.m_14031_((spirit.f_19797_ + partialTick) * 0.09f);
        // The pulse only multiplies, so an incoming alpha of 0 stays 0.
        float out = alpha * pulse;

        if (spirit.getSpiritState() == SpiritState.DISSOLVING) {
            // The timer is divided by DISSOLVE_TICKS (40), so a timer of 20 gives 0.5 and halves
            // the output alpha; the 0 and 1 bounds keep the factor in range.
            float dis = Mth.m_14036_(spirit.getStateTimer() / (float) SpiritEntity.DISSOLVE_TICKS, 0.0f, 1.0f);
            out *= 1.0f - dis; // fades out while dissolving
        }

        // Slightly lower green for a warmer tint.
        float g = green * 0.98f;
        // Only light, green and alpha are replaced; red, blue and the overlay pass through
        // unchanged.
        super.actuallyRender(poseStack, spirit, model, renderType, bufferSource, buffer,
                isReRender, partialTick, FULLBRIGHT, packedOverlay, red, g, blue, out);
    }
}
