// Stand-in for the host API net.minecraft.sounds.SoundSource; not the host's code.
package net.minecraft.sounds;

/** The volume category a sound plays in. */
public enum SoundSource {
    BLOCKS,
    NEUTRAL,
    PLAYERS
}
