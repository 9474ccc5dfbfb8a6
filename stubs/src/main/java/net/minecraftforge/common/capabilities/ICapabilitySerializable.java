// Stand-in for the host API net.minecraftforge.common.capabilities.ICapabilitySerializable; not the host's code.
package net.minecraftforge.common.capabilities;

import net.minecraft.nbt.Tag;
import net.minecraftforge.common.util.INBTSerializable;

/** A capability provider whose data is saved with its owner. */
public interface ICapabilitySerializable<T extends Tag> extends ICapabilityProvider, INBTSerializable<T> {
}
