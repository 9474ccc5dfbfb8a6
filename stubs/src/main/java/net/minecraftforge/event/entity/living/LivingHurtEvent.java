// Stand-in for the host API net.minecraftforge.event.entity.living.LivingHurtEvent; not the host's code.
package net.minecraftforge.event.entity.living;

import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.LivingEntity;

/** Fired when a living entity is about to take damage; cancelling prevents the damage. */
public class LivingHurtEvent extends LivingEvent {
    private final float amount;

    public LivingHurtEvent(LivingEntity entity, DamageSource source, float amount) {
        super(entity);
        this.amount = amount;
    }

    public float getAmount() {
        return amount;
    }

    @Override
    public boolean isCancelable() {
        return true;
    }
}
