// Stand-in for the host API net.minecraft.world.entity.ai.attributes.Attributes; not the host's code.
package net.minecraft.world.entity.ai.attributes;

public final class Attributes {
    /** Max health. */
    public static final Attribute f_22276_ = new Attribute("attribute.name.generic.max_health", 20.0);
    /** Follow range. */
    public static final Attribute f_22277_ = new Attribute("attribute.name.generic.follow_range", 32.0);
    /** Knockback resistance. */
    public static final Attribute f_22278_ = new Attribute("attribute.name.generic.knockback_resistance", 0.0);
    /** Movement speed. */
    public static final Attribute f_22279_ = new Attribute("attribute.name.generic.movement_speed", 0.7);
    /** Flying speed. */
    public static final Attribute f_22280_ = new Attribute("attribute.name.generic.flying_speed", 0.4);

    private Attributes() {
    }
}
