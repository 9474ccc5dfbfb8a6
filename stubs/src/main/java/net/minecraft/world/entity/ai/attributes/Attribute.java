// Stand-in for the host API net.minecraft.world.entity.ai.attributes.Attribute; not the host's code.
package net.minecraft.world.entity.ai.attributes;

/** A named number every living entity has, with a default value. */
public class Attribute {
    private final String descriptionId;
    private final double defaultValue;

    public Attribute(String descriptionId, double defaultValue) {
        this.descriptionId = descriptionId;
        this.defaultValue = defaultValue;
    }

    @Override
    public String toString() {
        return descriptionId;
    }

    public double getDefaultValue() {
        return defaultValue;
    }
}
