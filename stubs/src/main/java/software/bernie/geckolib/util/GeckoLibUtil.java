// Stand-in for the host API software.bernie.geckolib.util.GeckoLibUtil; not the host's code.
package software.bernie.geckolib.util;

import software.bernie.geckolib.core.animatable.GeoAnimatable;
import software.bernie.geckolib.core.animatable.instance.AnimatableInstanceCache;

public final class GeckoLibUtil {

    private GeckoLibUtil() {}

    /** A new, empty animation cache for the animatable. */
    public static AnimatableInstanceCache createInstanceCache(GeoAnimatable animatable) {
        return new AnimatableInstanceCache(animatable);
    }
}
