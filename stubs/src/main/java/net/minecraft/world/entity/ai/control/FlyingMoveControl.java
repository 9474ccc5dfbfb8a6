// Stand-in for the host API net.minecraft.world.entity.ai.control.FlyingMoveControl; not the host's code.
package net.minecraft.world.entity.ai.control;

import net.minecraft.world.entity.Mob;

/** Move control of a flyer; one that hovers in place takes no gravity. */
public class FlyingMoveControl extends MoveControl {
    private final int maxTurn;
    private final boolean hoversInPlace;

    public FlyingMoveControl(Mob mob, int maxTurn, boolean hoversInPlace) {
        super(mob);
        this.maxTurn = maxTurn;
        this.hoversInPlace = hoversInPlace;
        if (hoversInPlace) {
            mob.m_20242_(true);
        }
    }
}
