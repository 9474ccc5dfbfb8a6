// Stand-in for the host API net.minecraft.world.item.TooltipFlag; not the host's code.
package net.minecraft.world.item;

/** Whether advanced tooltips are on; the stand-in only has the normal flag. */
public interface TooltipFlag {
    TooltipFlag NORMAL = new TooltipFlag() {
    };
}
