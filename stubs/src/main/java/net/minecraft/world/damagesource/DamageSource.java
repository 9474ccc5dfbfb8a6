// Stand-in for the host API net.minecraft.world.damagesource.DamageSource; not the host's code.
package net.minecraft.world.damagesource;

import net.minecraft.resources.ResourceKey;

/** One hit, of a damage type. */
public class DamageSource {
    private final ResourceKey<DamageType> type;

    public DamageSource(ResourceKey<DamageType> type) {
        this.type = type;
    }

    public boolean m_276093_(ResourceKey<DamageType> type) {
        return this.type == type;
    }

    @Override
    public String toString() {
        return "DamageSource (" + type.m_135782_() + ")";
    }
}
