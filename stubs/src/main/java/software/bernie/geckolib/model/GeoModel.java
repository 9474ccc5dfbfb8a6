// Stand-in for the host API software.bernie.geckolib.model.GeoModel; not the host's code.
package software.bernie.geckolib.model;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.client.renderer.RenderType;
import net.minecraft.resources.ResourceLocation;

import software.bernie.geckolib.cache.object.BakedGeoModel;
import software.bernie.geckolib.core.animatable.GeoAnimatable;
import software.bernie.geckolib.core.animation.AnimationState;

/** Names an animatable's model, texture and animation resources and runs its animations. */
public abstract class GeoModel<T extends GeoAnimatable> {

    private final Map<ResourceLocation, BakedGeoModel> baked = new HashMap<>();

    public abstract ResourceLocation getModelResource(T animatable);

    public abstract ResourceLocation getTextureResource(T animatable);

    public abstract ResourceLocation getAnimationResource(T animatable);

    /** The render type the model is drawn with. */
    public RenderType getRenderType(T animatable, ResourceLocation texture) {
        return RenderType.entityCutoutNoCull(texture);
    }

    /** The baked model of the resource, baked once. */
    public BakedGeoModel getBakedModel(ResourceLocation location) {
        return baked.computeIfAbsent(location, BakedGeoModel::new);
    }

    /** Runs the predicates of the instance's controllers for the frame. */
    public void handleAnimations(T animatable, long instanceId, AnimationState<T> animationState) {
        animatable.getAnimatableInstanceCache().<T>getManagerForId(instanceId).process(animationState);
    }
}
