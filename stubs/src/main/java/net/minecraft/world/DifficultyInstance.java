// Stand-in for the host API net.minecraft.world.DifficultyInstance; not the host's code.
package net.minecraft.world;

/** How hard the game is at a place; the stand-in plays at one fixed difficulty. */
public class DifficultyInstance {
}
