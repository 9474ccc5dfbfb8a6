// Stand-in for the host API net.minecraft.world.InteractionHand; not the host's code.
package net.minecraft.world;

public enum InteractionHand {
    MAIN_HAND,
    OFF_HAND
}
