// Stand-in for the host API net.minecraft.world.damagesource.DamageSources; not the host's code.
package net.minecraft.world.damagesource;

import net.minecraft.resources.ResourceKey;

/** Makes damage sources of the damage types. */
public class DamageSources {
    public DamageSource source(ResourceKey<DamageType> type) {
        return new DamageSource(type);
    }

    public DamageSource generic() {
        return source(DamageTypes.GENERIC);
    }

    public DamageSource fall() {
        return source(DamageTypes.FALL);
    }

    /** What the kill command deals. */
    public DamageSource genericKill() {
        return source(DamageTypes.f_286979_);
    }
}
