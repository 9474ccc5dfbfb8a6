// Stand-in for the host API net.minecraft.world.entity.SpawnGroupData; not the host's code.
package net.minecraft.world.entity;

/** Data shared by mobs spawned together. */
public interface SpawnGroupData {
}
