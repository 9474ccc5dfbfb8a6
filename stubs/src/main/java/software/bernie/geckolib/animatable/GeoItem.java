// Stand-in for the host API software.bernie.geckolib.animatable.GeoItem; not the host's code.
package software.bernie.geckolib.animatable;

import software.bernie.geckolib.core.animatable.GeoAnimatable;

/** GeckoLib animatable that is an item (one cache for every stack). */
public interface GeoItem extends GeoAnimatable {
}
