// Stand-in for the host API net.minecraft.world.entity.ai.control.MoveControl; not the host's code.
package net.minecraft.world.entity.ai.control;

import net.minecraft.world.entity.Mob;

/** Steers a mob towards a wanted position; the stand-in runs no AI, so it only holds its mob. */
public class MoveControl {
    protected final Mob mob;

    public MoveControl(Mob mob) {
        this.mob = mob;
    }
}
