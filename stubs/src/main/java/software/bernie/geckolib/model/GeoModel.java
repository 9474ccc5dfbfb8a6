// Stand-in for the host API software.bernie.geckolib.model.GeoModel; not the host's code.
package software.bernie.geckolib.model;

import java.util.HashSet;
import java.util.Set;

import net.minecraft.client.renderer.RenderType;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.resources.ResourceManager;

import software.bernie.geckolib.cache.object.BakedGeoModel;
import software.bernie.geckolib.core.animatable.GeoAnimatable;
import software.bernie.geckolib.core.animation.AnimationState;

/**
 * Names an animatable's model, texture and animation resources and runs its animations. The model
 * and animation files are read from the class path once each; a missing one fails at the first draw.
 */
public abstract class GeoModel<T extends GeoAnimatable> {

    /** The model and animation files already read. */
    private final Set<ResourceLocation> read = new HashSet<>();

    public abstract ResourceLocation getModelResource(T animatable);

    public abstract ResourceLocation getTextureResource(T animatable);

    public abstract ResourceLocation getAnimationResource(T animatable);

    /** The render type the model is drawn with. */
    public RenderType getRenderType(T animatable, ResourceLocation texture) {
        return RenderType.entityCutoutNoCull(texture);
    }

    /** The baked model of the geo file. */
    public BakedGeoModel getBakedModel(ResourceLocation location) {
        read(location);
        return new BakedGeoModel(location);
    }

    /** Runs the predicates of the instance's controllers for the frame, once its animation file is read. */
    public void handleAnimations(T animatable, long instanceId, AnimationState<T> animationState) {
        read(getAnimationResource(animatable));
        animatable.getAnimatableInstanceCache().<T>getManagerForId(instanceId).process(animationState);
    }

    /** Reads the JSON file once; throws when it is missing. */
    private void read(ResourceLocation location) {
        if (read.contains(location)) {
            return;
        }
        if (ResourceManager.readJson("assets/" + location.m_135827_() + "/" + location.m_135815_()) == null) {
            throw new IllegalStateException("Unable to find " + location);
        }
        read.add(location);
    }
}
