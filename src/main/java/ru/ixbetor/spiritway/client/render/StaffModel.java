/*
 * Maps every ReturnStaffItem to one fixed set of GeckoLib resources: the staff_warp geometry and
 * animations and the return_staff item texture. The getters ignore their item argument, so every
 * staff shares them, and StaffRenderer hands this model to GeckoLib's item renderer.
 */
package ru.ixbetor.spiritway.client.render;

import net.minecraft.resources.ResourceLocation;

import ru.ixbetor.spiritway.SpiritWays;
import ru.ixbetor.spiritway.item.ReturnStaffItem;

import software.bernie.geckolib.model.GeoModel;

/** Points at the staff's geo, animation and texture resources under assets/spiritway/. */
public class StaffModel extends GeoModel<ReturnStaffItem> {

    private static final ResourceLocation MODEL = SpiritWays.id("geo/staff_warp.geo.json");
    private static final ResourceLocation TEXTURE = SpiritWays.id("textures/item/return_staff.png");
    private static final ResourceLocation ANIMATIONS = SpiritWays.id("animations/staff_warp.animation.json");

    @Override
    public ResourceLocation getModelResource(ReturnStaffItem staff) {
        return MODEL;
    }

    @Override
    public ResourceLocation getTextureResource(ReturnStaffItem staff) {
        return TEXTURE;
    }

    @Override
    public ResourceLocation getAnimationResource(ReturnStaffItem staff) {
        return ANIMATIONS;
    }
}
