// Stand-in for the host API net.minecraft.world.level.ItemLike; not the host's code.
package net.minecraft.world.level;

import net.minecraft.world.item.Item;

/** Something that stands for an item: an item itself, or a block with its block item. */
public interface ItemLike {
    Item asItem();
}
