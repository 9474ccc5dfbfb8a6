// Stand-in for the host API net.minecraft.world.InteractionResult; not the host's code.
package net.minecraft.world;

public enum InteractionResult {
    SUCCESS,
    CONSUME,
    PASS,
    FAIL;

    /** True for SUCCESS and CONSUME: the click was handled and goes no further. */
    public boolean consumesAction() {
        return this == SUCCESS || this == CONSUME;
    }
}
