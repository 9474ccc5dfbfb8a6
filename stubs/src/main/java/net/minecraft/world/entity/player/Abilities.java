// Stand-in for the host API net.minecraft.world.entity.player.Abilities; not the host's code.
package net.minecraft.world.entity.player;

/** What a player may do; the stand-in keeps the creative (instant build) flag. */
public class Abilities {
    /** Creative mode: builds without using up items. */
    public boolean f_35937_;
}
