// Stand-in for the host API software.bernie.geckolib.renderer.GeoRenderer; not the host's code.
package software.bernie.geckolib.renderer;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.resources.ResourceLocation;

import software.bernie.geckolib.cache.object.BakedGeoModel;
import software.bernie.geckolib.core.animatable.GeoAnimatable;
import software.bernie.geckolib.core.animation.AnimationState;
import software.bernie.geckolib.model.GeoModel;

/**
 * What the Geo*Renderer bases share: run the animations, resolve model, texture and render type,
 * take the buffer and hand everything to {@link #actuallyRender}. The model's bones are not read: the
 * model is drawn as one unit quad.
 */
public interface GeoRenderer<T extends GeoAnimatable> {

    GeoModel<T> getGeoModel();

    /** One frame of the animatable: animations, then {@link #actuallyRender} at the current pose. */
    default void defaultRender(PoseStack poseStack, T animatable, MultiBufferSource bufferSource,
                               float partialTick, int packedLight, long instanceId) {
        GeoModel<T> model = getGeoModel();
        model.handleAnimations(animatable, instanceId, new AnimationState<>(animatable, partialTick));
        BakedGeoModel baked = model.getBakedModel(model.getModelResource(animatable));
        ResourceLocation texture = model.getTextureResource(animatable);
        RenderType renderType = model.getRenderType(animatable, texture);
        VertexConsumer buffer = bufferSource.m_6299_(renderType);
        poseStack.m_85836_();
        actuallyRender(poseStack, animatable, baked, renderType, bufferSource, buffer, false, partialTick,
                packedLight, OverlayTexture.f_118083_, 1.0F, 1.0F, 1.0F, 1.0F);
        poseStack.m_85849_();
    }

    /** Draws the baked model, here one unit quad, with the given light and colour. */
    default void actuallyRender(PoseStack poseStack, T animatable, BakedGeoModel model, RenderType renderType,
                                MultiBufferSource bufferSource, VertexConsumer buffer, boolean isReRender,
                                float partialTick, int packedLight, int packedOverlay,
                                float red, float green, float blue, float alpha) {
        PoseStack.Pose pose = poseStack.m_85850_();
        for (float[] c : new float[][] {{-0.5F, 0}, {0.5F, 0}, {0.5F, 1}, {-0.5F, 1}}) {
            buffer.m_252986_(pose.m_252922_(), c[0], c[1], 0.0F).m_85950_(red, green, blue, alpha)
                    .m_7421_(c[0] + 0.5F, 1 - c[1]).m_86008_(packedOverlay).m_85969_(packedLight)
                    .m_252939_(pose.m_252943_(), 0, 0, 1).m_5752_();
        }
    }
}
