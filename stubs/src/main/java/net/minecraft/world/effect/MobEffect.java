// Stand-in for the host API net.minecraft.world.effect.MobEffect; not the host's code.
package net.minecraft.world.effect;

/** A status effect kind. */
public class MobEffect {
    private final String descriptionId;

    public MobEffect(String descriptionId) {
        this.descriptionId = descriptionId;
    }

    @Override
    public String toString() {
        return descriptionId;
    }
}
