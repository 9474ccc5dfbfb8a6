// Stand-in for the host API software.bernie.geckolib.core.animatable.GeoAnimatable; not the host's code.
package software.bernie.geckolib.core.animatable;

import software.bernie.geckolib.core.animatable.instance.AnimatableInstanceCache;
import software.bernie.geckolib.core.animation.AnimatableManager;

/** Something animated by GeckoLib: it names its controllers and keeps their state in a cache. */
public interface GeoAnimatable {

    /** Adds this animatable's animation controllers. */
    void registerControllers(AnimatableManager.ControllerRegistrar controllers);

    /** The cache holding this animatable's animation managers (one per instance id). */
    AnimatableInstanceCache getAnimatableInstanceCache();
}
