// Stand-in for the host API net.minecraft.client.particle.SpriteSet; not the host's code.
package net.minecraft.client.particle;

import net.minecraft.client.renderer.texture.TextureAtlasSprite;
import net.minecraft.util.RandomSource;

/** The sprites of one particle type. */
public interface SpriteSet {

    /** One of the sprites, picked at random. */
    TextureAtlasSprite get(RandomSource random);
}
