// Stand-in for the host API net.minecraft.world.entity.ai.goal.GoalSelector; not the host's code.
package net.minecraft.world.entity.ai.goal;

import java.util.ArrayList;
import java.util.List;

/** The goals of a mob with their priorities, in the order they were added. */
public class GoalSelector {
    private final List<WrappedGoal> goals = new ArrayList<>();

    public void m_25352_(int priority, Goal goal) {
        goals.add(new WrappedGoal(priority, goal));
    }

    /** A goal with its priority (lower runs first). */
    public record WrappedGoal(int priority, Goal goal) {
    }
}
