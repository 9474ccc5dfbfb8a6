// Stand-in for the host API net.minecraft.world.entity.ai.goal.Goal; not the host's code.
package net.minecraft.world.entity.ai.goal;

/** A piece of mob behaviour; recorded by the stand-in, never run. */
public abstract class Goal {
}
