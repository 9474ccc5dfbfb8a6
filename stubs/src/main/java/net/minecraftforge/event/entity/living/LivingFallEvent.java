// Stand-in for the host API net.minecraftforge.event.entity.living.LivingFallEvent; not the host's code.
package net.minecraftforge.event.entity.living;

import net.minecraft.world.entity.LivingEntity;

/** Fired when a living entity lands after a fall; cancelling drops the whole fall. */
public class LivingFallEvent extends LivingEvent {
    private final float distance;
    private final float damageMultiplier;

    public LivingFallEvent(LivingEntity entity, float distance, float damageMultiplier) {
        super(entity);
        this.distance = distance;
        this.damageMultiplier = damageMultiplier;
    }

    public float getDistance() {
        return distance;
    }

    public float getDamageMultiplier() {
        return damageMultiplier;
    }

    @Override
    public boolean isCancelable() {
        return true;
    }
}
