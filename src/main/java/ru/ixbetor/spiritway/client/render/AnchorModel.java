/*
 * Supplies GeckoLib with one fixed set of geometry, texture and animation paths for every return
 * anchor, ignoring the block entity passed in.
 */
package ru.ixbetor.spiritway.client.render;

import net.minecraft.resources.ResourceLocation;

import ru.ixbetor.spiritway.SpiritWays;
import ru.ixbetor.spiritway.block.entity.ReturnAnchorBlockEntity;

import software.bernie.geckolib.model.GeoModel;

public class AnchorModel extends GeoModel<ReturnAnchorBlockEntity> {
    /**
     * The paths resolve through SpiritWays.id, so renaming or moving any of these three asset
     * files means changing the matching string here. The geometry and animation files are the
     * staff_warp ones, and the texture comes from the item folder.
     */
    private static final ResourceLocation MODEL = SpiritWays.id("geo/staff_warp.geo.json");
    private static final ResourceLocation TEXTURE = SpiritWays.id("textures/item/return_staff.png");
    private static final ResourceLocation ANIMATIONS = SpiritWays.id("animations/staff_warp.animation.json");

    @Override
    public ResourceLocation getModelResource(ReturnAnchorBlockEntity animatable) {
        return MODEL;
    }

    @Override
    public ResourceLocation getTextureResource(ReturnAnchorBlockEntity animatable) {
        return TEXTURE;
    }

    @Override
    public ResourceLocation getAnimationResource(ReturnAnchorBlockEntity animatable) {
        return ANIMATIONS;
    }
}
