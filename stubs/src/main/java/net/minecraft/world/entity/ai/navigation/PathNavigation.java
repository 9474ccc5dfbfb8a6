// Stand-in for the host API net.minecraft.world.entity.ai.navigation.PathNavigation; not the host's code.
package net.minecraft.world.entity.ai.navigation;

import net.minecraft.world.entity.Mob;
import net.minecraft.world.level.Level;

/** Finds paths for a mob; the stand-in runs no AI, so it holds only its settings. */
public abstract class PathNavigation {
    protected final Mob mob;
    protected final Level level;
    private boolean canFloat;

    protected PathNavigation(Mob mob, Level level) {
        this.mob = mob;
        this.level = level;
    }

    public void m_7008_(boolean canFloat) {
        this.canFloat = canFloat;
    }
}
