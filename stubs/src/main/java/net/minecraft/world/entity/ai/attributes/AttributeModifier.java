// Stand-in for the host API net.minecraft.world.entity.ai.attributes.AttributeModifier; not the host's code.
package net.minecraft.world.entity.ai.attributes;

/** A change to an attribute granted by equipment; the mod's items grant none. */
public class AttributeModifier {
}
