// Stand-in for the host API net.minecraft.world.entity.ai.goal.WaterAvoidingRandomFlyingGoal; not the host's code.
package net.minecraft.world.entity.ai.goal;

import net.minecraft.world.entity.PathfinderMob;

/** Fly about at random, away from water. */
public class WaterAvoidingRandomFlyingGoal extends Goal {
    private final PathfinderMob mob;
    private final double speedModifier;

    public WaterAvoidingRandomFlyingGoal(PathfinderMob mob, double speedModifier) {
        this.mob = mob;
        this.speedModifier = speedModifier;
    }
}
