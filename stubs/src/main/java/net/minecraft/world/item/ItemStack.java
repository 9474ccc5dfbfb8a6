// Stand-in for the host API net.minecraft.world.item.ItemStack; not the host's code.
package net.minecraft.world.item;

import java.util.function.Consumer;

import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.ItemLike;

import org.jetbrains.annotations.Nullable;

/** A count of one item, with the wear of that item. */
public final class ItemStack {
    public static final ItemStack f_41583_ = new ItemStack((Item) null, 0);

    @Nullable private final Item item;
    private int count;
    private int damage;

    public ItemStack(ItemLike item) {
        this(item, 1);
    }

    public ItemStack(@Nullable ItemLike item, int count) {
        this.item = item == null ? null : item.asItem();
        this.count = count;
    }

    public Item m_41720_() {
        return m_41619_() ? Items.AIR : item;
    }

    public boolean m_150930_(Item item) {
        return m_41720_() == item;
    }

    public boolean m_41619_() {
        return item == null || item == Items.AIR || count <= 0;
    }

    public int m_41613_() {
        return m_41619_() ? 0 : count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void grow(int amount) {
        setCount(count + amount);
    }

    public void m_41774_(int amount) {
        grow(-amount);
    }

    public int getMaxStackSize() {
        return m_41720_().getMaxStackSize();
    }

    // --- durability ---------------------------------------------------------------------------

    public boolean isDamageableItem() {
        return !m_41619_() && item.canBeDepleted();
    }

    public int getDamageValue() {
        return damage;
    }

    public void setDamageValue(int damage) {
        this.damage = Math.max(0, damage);
    }

    public int getMaxDamage() {
        return m_41720_().getMaxDamage();
    }

    /**
     * Wears the item by {@code amount}; creative players wear nothing. When it wears out,
     * {@code onBroken} runs and the stack loses one item.
     */
    public <T extends LivingEntity> void m_41622_(int amount, T entity, Consumer<T> onBroken) {
        // Unlike the game, which wears items only on the server and lets Unbreaking skip some of
        // the wear, this stub wears the item on any level and ignores enchantments.
        if (!isDamageableItem() || entity instanceof Player player && player.m_150110_().f_35937_) {
            return;
        }
        setDamageValue(damage + amount);
        if (damage >= getMaxDamage()) {
            onBroken.accept(entity);
            m_41774_(1);
            setDamageValue(0);
        }
    }

    // --- identity -----------------------------------------------------------------------------

    /** Same item and same wear, so the two may stack together. */
    public static boolean isSameItemSameTags(ItemStack a, ItemStack b) {
        return a.m_41720_() == b.m_41720_() && a.damage == b.damage;
    }

    public ItemStack copy() {
        if (m_41619_()) {
            return f_41583_;
        }
        ItemStack copy = new ItemStack(item, count);
        copy.damage = damage;
        return copy;
    }

    /**
     * The game shows a custom name when the stack has one; this stub has no custom names and
     * always gives the item's translated description.
     */
    public Component m_41786_() {
        return Component.m_237115_(m_41720_().getDescriptionId());
    }

    @Override
    public String toString() {
        return m_41613_() + " " + m_41720_();
    }
}
