// Stand-in for the host API net.minecraft.world.item.ItemCooldowns; not the host's code.
package net.minecraft.world.item;

import java.util.HashMap;
import java.util.Map;

/** Per-player cooldowns of items, counted down by the player's tick. */
public class ItemCooldowns {
    private final Map<Item, Integer> remaining = new HashMap<>();

    public boolean m_41519_(Item item) {
        return remaining.getOrDefault(item, 0) > 0;
    }

    public void m_41524_(Item item, int ticks) {
        remaining.put(item, ticks);
    }

    /** Ticks left on the item's cooldown (0 when none). */
    public int getRemaining(Item item) {
        return remaining.getOrDefault(item, 0);
    }

    public void tick() {
        remaining.replaceAll((item, ticks) -> ticks - 1);
        remaining.values().removeIf(ticks -> ticks <= 0);
    }
}
