// Stand-in for the host API net.minecraft.world.item.UseAnim; not the host's code.
package net.minecraft.world.item;

public enum UseAnim {
    NONE
}
