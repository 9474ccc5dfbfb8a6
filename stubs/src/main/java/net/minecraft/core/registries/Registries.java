// Stand-in for the host API net.minecraft.core.registries.Registries; not the host's code.
package net.minecraft.core.registries;

import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.level.Level;

/** Keys of the registries the mod names. */
public final class Registries {
    public static final ResourceKey<Registry<Level>> f_256858_ =
            ResourceKey.createRegistryKey(new ResourceLocation("minecraft", "dimension"));
    public static final ResourceKey<Registry<CreativeModeTab>> f_279569_ =
            ResourceKey.createRegistryKey(new ResourceLocation("minecraft", "creative_mode_tab"));

    private Registries() {
    }
}
