/*
 * Supplies GeckoLib with the spirit's geometry, texture and animation locations, each built once
 * through SpiritWays.id. Every getter ignores its SpiritEntity argument, so all spirits share one
 * model, texture and animation set.
 */
package ru.ixbetor.spiritway.client.render;

import net.minecraft.client.renderer.RenderType;
import net.minecraft.resources.ResourceLocation;

import ru.ixbetor.spiritway.SpiritWays;
import ru.ixbetor.spiritway.entity.SpiritEntity;

import software.bernie.geckolib.model.GeoModel;

public class SpiritModel extends GeoModel<SpiritEntity> {

    private static final ResourceLocation MODEL = SpiritWays.id("geo/spirit.geo.json");
    private static final ResourceLocation TEXTURE = SpiritWays.id("textures/entity/spirit.png");
    private static final ResourceLocation ANIMATIONS = SpiritWays.id("animations/spirit.animation.json");

    @Override
    public ResourceLocation getModelResource(SpiritEntity spirit) {
        return MODEL;
    }

    @Override
    public ResourceLocation getTextureResource(SpiritEntity spirit) {
        return TEXTURE;
    }

    @Override
    public ResourceLocation getAnimationResource(SpiritEntity spirit) {
        return ANIMATIONS;
    }

    @Override
    public RenderType getRenderType(SpiritEntity spirit, ResourceLocation texture) {
        // The render type is built from the texture GeckoLib passes in, not from the TEXTURE field
        // directly.
        return RenderType.m_234338_(texture);
    }
}
