// Stand-in for the host API net.minecraft.client.renderer.RenderType; not the host's code.
package net.minecraft.client.renderer;

import java.util.Objects;

import net.minecraft.resources.ResourceLocation;

import org.jetbrains.annotations.Nullable;

/**
 * A way of drawing: a name plus the texture it binds (none for the block layers). Two render types
 * with the same name and texture are equal, so they share one buffer in a {@link MultiBufferSource}.
 */
public class RenderType {

    private static final RenderType SOLID = new RenderType("solid", null);
    private static final RenderType CUTOUT = new RenderType("cutout", null);
    private static final RenderType TRANSLUCENT = new RenderType("translucent", null);

    private final String name;
    @Nullable
    private final ResourceLocation texture;

    protected RenderType(String name, @Nullable ResourceLocation texture) {
        this.name = name;
        this.texture = texture;
    }

    /** Block layer for opaque blocks (the default layer). */
    public static RenderType solid() {
        return SOLID;
    }

    /** Block layer with alpha-tested cut-outs. */
    public static RenderType m_110463_() {
        return CUTOUT;
    }

    /** Block layer with blended transparency. */
    public static RenderType m_110466_() {
        return TRANSLUCENT;
    }

    /** Translucent, self-lit entity quads with the given texture. */
    public static RenderType m_234338_(ResourceLocation texture) {
        return new RenderType("entity_translucent_emissive", texture);
    }

    /** Textured quads in the text vertex format (position, colour, uv, light). */
    public static RenderType m_110500_(ResourceLocation texture) {
        return new RenderType("text", texture);
    }

    /** Cut-out entity quads without back-face culling (GeckoLib's default model layer). */
    public static RenderType entityCutoutNoCull(ResourceLocation texture) {
        return new RenderType("entity_cutout_no_cull", texture);
    }

    public String name() {
        return name;
    }

    @Nullable
    public ResourceLocation texture() {
        return texture;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof RenderType other && name.equals(other.name) && Objects.equals(texture, other.texture);
    }

    @Override
    public int hashCode() {
        return Objects.hash(name, texture);
    }

    @Override
    public String toString() {
        return texture == null ? name : name + "[" + texture + "]";
    }
}
