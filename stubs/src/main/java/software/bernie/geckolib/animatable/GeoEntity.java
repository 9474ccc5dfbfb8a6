// Stand-in for the host API software.bernie.geckolib.animatable.GeoEntity; not the host's code.
package software.bernie.geckolib.animatable;

import software.bernie.geckolib.core.animatable.GeoAnimatable;

/** GeckoLib animatable that is an entity. */
public interface GeoEntity extends GeoAnimatable {
}
