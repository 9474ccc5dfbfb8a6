// Stand-in for the host API net.minecraft.world.item.CreativeModeTabs; not the host's code.
package net.minecraft.world.item;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

/** Keys of the vanilla creative tabs. */
public final class CreativeModeTabs {
    /** The spawn eggs tab. */
    public static final ResourceKey<CreativeModeTab> f_256731_ =
            ResourceKey.m_135785_(Registries.f_279569_, new ResourceLocation("minecraft", "spawn_eggs"));

    private CreativeModeTabs() {
    }
}
