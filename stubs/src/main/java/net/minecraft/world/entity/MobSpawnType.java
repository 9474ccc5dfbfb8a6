// Stand-in for the host API net.minecraft.world.entity.MobSpawnType; not the host's code.
package net.minecraft.world.entity;

public enum MobSpawnType {
    NATURAL,
    SPAWNER,
    SPAWN_EGG,
    EVENT
}
