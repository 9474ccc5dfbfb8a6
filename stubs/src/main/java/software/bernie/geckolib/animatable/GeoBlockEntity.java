// Stand-in for the host API software.bernie.geckolib.animatable.GeoBlockEntity; not the host's code.
package software.bernie.geckolib.animatable;

import software.bernie.geckolib.core.animatable.GeoAnimatable;

/** GeckoLib animatable that is a block entity. */
public interface GeoBlockEntity extends GeoAnimatable {
}
