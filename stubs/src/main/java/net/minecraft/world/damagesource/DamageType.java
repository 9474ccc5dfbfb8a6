// Stand-in for the host API net.minecraft.world.damagesource.DamageType; not the host's code.
package net.minecraft.world.damagesource;

/** A kind of damage, named by its message id. */
public record DamageType(String msgId) {
}
