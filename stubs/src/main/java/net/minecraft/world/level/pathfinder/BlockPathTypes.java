// Stand-in for the host API net.minecraft.world.level.pathfinder.BlockPathTypes; not the host's code.
package net.minecraft.world.level.pathfinder;

/** Kinds of cell a path may cross; mobs weigh them with a malus. */
public enum BlockPathTypes {
    WATER,
    DANGER_FIRE
}
