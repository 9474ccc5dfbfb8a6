// Stand-in for the host API software.bernie.geckolib.cache.object.BakedGeoModel; not the host's code.
package software.bernie.geckolib.cache.object;

import net.minecraft.resources.ResourceLocation;

/** A model ready to draw, known here only by the resource it was baked from (no bones are drawn). */
public record BakedGeoModel(ResourceLocation resource) {}
