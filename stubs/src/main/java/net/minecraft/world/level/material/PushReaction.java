// Stand-in for the host API net.minecraft.world.level.material.PushReaction; not the host's code.
package net.minecraft.world.level.material;

/** How a block reacts to pistons. */
public enum PushReaction {
    NORMAL,
    BLOCK
}
