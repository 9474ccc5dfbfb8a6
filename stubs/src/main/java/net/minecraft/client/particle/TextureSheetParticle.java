// Stand-in for the host API net.minecraft.client.particle.TextureSheetParticle; not the host's code.
package net.minecraft.client.particle;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.renderer.texture.TextureAtlasSprite;

/** A camera-facing square showing one sprite of the particle atlas. */
public abstract class TextureSheetParticle extends SingleQuadParticle {

    protected TextureAtlasSprite sprite;

    protected TextureSheetParticle(ClientLevel level, double x, double y, double z,
                                   double xSpeed, double ySpeed, double zSpeed) {
        super(level, x, y, z, xSpeed, ySpeed, zSpeed);
    }

    /** Shows a random sprite of the set. */
    protected void m_108339_(SpriteSet sprites) {
        this.sprite = sprites.get(f_107223_);
    }

    @Override
    protected float getU0() {
        return sprite.getU0();
    }

    @Override
    protected float getU1() {
        return sprite.getU1();
    }

    @Override
    protected float getV0() {
        return sprite.getV0();
    }

    @Override
    protected float getV1() {
        return sprite.getV1();
    }
}
