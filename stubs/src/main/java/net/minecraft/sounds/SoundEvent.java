// Stand-in for the host API net.minecraft.sounds.SoundEvent; not the host's code.
package net.minecraft.sounds;

import net.minecraft.resources.ResourceLocation;

/** A sound, named by its location. */
public class SoundEvent {
    private final ResourceLocation location;

    private SoundEvent(ResourceLocation location) {
        this.location = location;
    }

    public static SoundEvent m_262824_(ResourceLocation location) {
        return new SoundEvent(location);
    }

    @Override
    public String toString() {
        return "SoundEvent[" + location + "]";
    }
}
