// Stand-in for the host API net.minecraft.world.level.ServerLevelAccessor; not the host's code.
package net.minecraft.world.level;

/** A server-side level as spawning sees it. */
public interface ServerLevelAccessor extends LevelAccessor {
}
