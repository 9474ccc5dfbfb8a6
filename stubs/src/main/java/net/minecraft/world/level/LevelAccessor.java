// Stand-in for the host API net.minecraft.world.level.LevelAccessor; not the host's code.
package net.minecraft.world.level;

/** A level as spawn rules and block events see it. */
public interface LevelAccessor extends BlockGetter {
}
