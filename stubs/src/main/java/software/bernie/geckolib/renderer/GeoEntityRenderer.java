// Stand-in for the host API software.bernie.geckolib.renderer.GeoEntityRenderer; not the host's code.
package software.bernie.geckolib.renderer;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;

import software.bernie.geckolib.core.animatable.GeoAnimatable;
import software.bernie.geckolib.model.GeoModel;

/** Entity renderer for a GeckoLib model, scaled by {@link #withScale}. */
public class GeoEntityRenderer<T extends Entity & GeoAnimatable> extends EntityRenderer<T> implements GeoRenderer<T> {

    private final GeoModel<T> model;
    private float scale = 1.0F;

    public GeoEntityRenderer(EntityRendererProvider.Context context, GeoModel<T> model) {
        super(context);
        this.model = model;
    }

    @Override
    public GeoModel<T> getGeoModel() {
        return model;
    }

    /** Scales the model evenly. */
    public GeoEntityRenderer<T> withScale(float scale) {
        this.scale = scale;
        return this;
    }

    @Override
    public ResourceLocation m_5478_(T entity) {
        return model.getTextureResource(entity);
    }

    @Override
    public void m_7392_(T entity, float entityYaw, float partialTick, PoseStack poseStack,
                        MultiBufferSource bufferSource, int packedLight) {
        poseStack.m_85836_();
        // Only the scale is applied here, and entityYaw goes only to the superclass call, whereas
        // GeckoLib's entity renderer also turns the model to the entity's body rotation.
        poseStack.m_85841_(scale, scale, scale);
        defaultRender(poseStack, entity, bufferSource, partialTick, packedLight,
                entity.m_20148_().getLeastSignificantBits());
        poseStack.m_85849_();
        super.m_7392_(entity, entityYaw, partialTick, poseStack, bufferSource, packedLight);
    }
}
