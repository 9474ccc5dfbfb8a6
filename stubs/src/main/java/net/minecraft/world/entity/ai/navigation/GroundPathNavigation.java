// Stand-in for the host API net.minecraft.world.entity.ai.navigation.GroundPathNavigation; not the host's code.
package net.minecraft.world.entity.ai.navigation;

import net.minecraft.world.entity.Mob;
import net.minecraft.world.level.Level;

/** Navigation of walking mobs, the default. */
public class GroundPathNavigation extends PathNavigation {
    public GroundPathNavigation(Mob mob, Level level) {
        super(mob, level);
    }
}
