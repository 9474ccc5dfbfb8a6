// Stand-in for the host API net.minecraft.world.entity.MobCategory; not the host's code.
package net.minecraft.world.entity;

public enum MobCategory {
    AMBIENT,
    MISC
}
