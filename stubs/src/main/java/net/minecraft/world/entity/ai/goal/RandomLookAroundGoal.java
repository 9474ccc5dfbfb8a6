// Stand-in for the host API net.minecraft.world.entity.ai.goal.RandomLookAroundGoal; not the host's code.
package net.minecraft.world.entity.ai.goal;

import net.minecraft.world.entity.Mob;

/** Look around at random. */
public class RandomLookAroundGoal extends Goal {
    private final Mob mob;

    public RandomLookAroundGoal(Mob mob) {
        this.mob = mob;
    }
}
