// Stand-in for the host API net.minecraft.world.level.block.RenderShape; not the host's code.
package net.minecraft.world.level.block;

public enum RenderShape {
    INVISIBLE,
    ENTITYBLOCK_ANIMATED,
    MODEL
}
