// Stand-in for the host API net.minecraftforge.client.extensions.common.IClientItemExtensions; not the host's code.
package net.minecraftforge.client.extensions.common;

import net.minecraft.client.renderer.BlockEntityWithoutLevelRenderer;

/** Client-side properties an item hands out from {@code Item.initializeClient}. */
public interface IClientItemExtensions {

    /** The renderer that draws the item in hands and inventories. */
    default BlockEntityWithoutLevelRenderer getCustomRenderer() {
        return null;
    }
}
