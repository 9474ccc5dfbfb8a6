// Stand-in for the host API net.minecraft.world.entity.player.Inventory; not the host's code.
package net.minecraft.world.entity.player;

import java.util.Arrays;
import java.util.List;

import net.minecraft.world.item.ItemStack;

/** A player's 36 main slots (0-8 the hotbar) and the offhand slot. */
public class Inventory {
    public static final int INVENTORY_SIZE = 36;

    public final List<ItemStack> f_35974_;
    public final List<ItemStack> offhand;
    /** The selected hotbar slot. */
    public int selected;
    public final Player player;

    public Inventory(Player player) {
        this.player = player;
        ItemStack[] main = new ItemStack[INVENTORY_SIZE];
        Arrays.fill(main, ItemStack.f_41583_);
        this.f_35974_ = Arrays.asList(main);
        this.offhand = Arrays.asList(ItemStack.f_41583_);
    }

    public ItemStack getSelected() {
        return f_35974_.get(selected);
    }

    /**
     * Puts the stack into the inventory: first onto stacks of the same item, then into empty
     * slots. The stack keeps what did not fit; true when all of it went in.
     */
    public boolean m_36054_(ItemStack stack) {
        if (stack.m_41619_()) {
            return false;
        }
        for (int i = 0; i < f_35974_.size() && !stack.m_41619_(); i++) {
            ItemStack slot = f_35974_.get(i);
            if (!slot.m_41619_() && ItemStack.isSameItemSameTags(slot, stack)) {
                int move = Math.min(stack.m_41613_(), slot.getMaxStackSize() - slot.m_41613_());
                if (move > 0) {
                    slot.grow(move);
                    stack.m_41774_(move);
                }
            }
        }
        for (int i = 0; i < f_35974_.size() && !stack.m_41619_(); i++) {
            if (f_35974_.get(i).m_41619_()) {
                int move = Math.min(stack.m_41613_(), stack.getMaxStackSize());
                ItemStack placed = stack.copy();
                placed.setCount(move);
                f_35974_.set(i, placed);
                stack.m_41774_(move);
            }
        }
        m_6596_();
        return stack.m_41619_();
    }

    /** Marks the inventory changed. */
    public void m_6596_() {
        // Nothing watches the stand-in's inventories.
    }
}
