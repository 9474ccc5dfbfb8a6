// Stand-in for the host API net.minecraft.world.damagesource.DamageTypes; not the host's code.
package net.minecraft.world.damagesource;

import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

/** Keys of the damage types. */
public final class DamageTypes {
    private static final ResourceKey<Registry<DamageType>> REGISTRY =
            ResourceKey.createRegistryKey(new ResourceLocation("minecraft", "damage_type"));

    public static final ResourceKey<DamageType> GENERIC = key("generic");
    public static final ResourceKey<DamageType> FALL = key("fall");
    /** Generic kill: what the kill command deals. */
    public static final ResourceKey<DamageType> f_286979_ = key("generic_kill");

    private DamageTypes() {
    }

    private static ResourceKey<DamageType> key(String name) {
        return ResourceKey.m_135785_(REGISTRY, new ResourceLocation("minecraft", name));
    }
}
