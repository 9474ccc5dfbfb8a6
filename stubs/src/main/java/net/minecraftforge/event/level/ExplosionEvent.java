// Stand-in for the host API net.minecraftforge.event.level.ExplosionEvent; not the host's code.
package net.minecraftforge.event.level;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.minecraftforge.eventbus.api.Event;

/** An event about an explosion in a level. */
public class ExplosionEvent extends Event {
    private final Level level;

    public ExplosionEvent(Level level) {
        this.level = level;
    }

    public Level getLevel() {
        return level;
    }

    /** Fired once the blocks an explosion would destroy are known; listeners may remove some of them. */
    public static class Detonate extends ExplosionEvent {
        private final List<BlockPos> affectedBlocks;

        /** The list is the explosion's own: what is left in it afterwards is destroyed. */
        public Detonate(Level level, List<BlockPos> affectedBlocks) {
            super(level);
            this.affectedBlocks = affectedBlocks;
        }

        public List<BlockPos> getAffectedBlocks() {
            return affectedBlocks;
        }
    }
}
