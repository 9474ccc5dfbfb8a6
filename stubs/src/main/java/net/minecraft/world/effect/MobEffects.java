// Stand-in for the host API net.minecraft.world.effect.MobEffects; not the host's code.
package net.minecraft.world.effect;

public final class MobEffects {
    /** Damage resistance. */
    public static final MobEffect f_19606_ = new MobEffect("effect.minecraft.resistance");

    private MobEffects() {
    }
}
