package ru.ixbetor.spiritway.teleport;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

import ru.ixbetor.spiritway.config.SpiritWayConfig;
import ru.ixbetor.spiritway.registry.ModItems;

/**
 * Essence cost of teleports, and counting, taking and refunding of
 * {@link ru.ixbetor.spiritway.registry.ModItems#SPIRIT_ESSENCE} items in the player's inventory.
 */
public final class TeleportCost {
    private TeleportCost() {
    }

    /** Essence cost of a jump from {@code fromPos} to {@code toPos}. */
    public static int compute(ResourceKey<Level> fromDim, Vec3 fromPos, ResourceKey<Level> toDim, BlockPos toPos,
                              MapContext context, boolean freeJump) {
        SpiritWayConfig.Common cfg = SpiritWayConfig.COMMON;
        // Cross-dimension jumps ignore distance and pay a flat extra cost instead.
        boolean crossDim = !fromDim.equals(toDim);
        // Distance runs to the block centre, e.g. from (0.5, 64.5, 0.5) to block (10, 64, 0) it is
        // 10.
        double distance = crossDim ? 0
                : Math.sqrt(fromPos.m_82531_(toPos.m_123341_() + 0.5, toPos.m_123342_() + 0.5, toPos.m_123343_() + 0.5));
        // E.g. base 1, 100 blocks and 20 blocks per essence gives 6 before multipliers.
        double cost = cfg.baseEssenceCost.get() + distance / cfg.blocksPerEssence.get();
        double multiplier = 1.0;
        if (freeJump) {
            multiplier *= cfg.freeJumpCostMultiplier.get();
        }
        if (context == MapContext.FIELD) {
            multiplier *= cfg.fieldJumpCostMultiplier.get();
        }
        // Rounded up after multiplying, e.g. 6 * 0.85 = 5.1 becomes 6. The cross-dimension extra
        // is added afterwards and is never multiplied.
        int result = (int) Math.ceil(cost * multiplier);
        if (crossDim) {
            result += cfg.crossDimensionExtraCost.get();
        }
        // Clamped so negative config values never yield a negative cost.
        return Math.max(0, result);
    }

    /** Total Spirit Essence currently in the player's main inventory. */
    public static int countEssence(Player player) {
        Inventory inv = player.m_150109_();
        int total = 0;
        for (int i = 0; i < inv.f_35974_.size(); i++) {
            ItemStack stack = inv.f_35974_.get(i);
            if (stack.m_150930_(ModItems.SPIRIT_ESSENCE.get())) {
                total += stack.m_41613_();
            }
        }
        return total;
    }

    /** Removes {@code amount} essence in slot order; creative players pay nothing. Returns true on success. */
    public static boolean consume(Player player, int amount) {
        if (amount <= 0) {
            return true;
        }
        if (player.m_150110_().f_35937_) {
            return true;
        }
        // Counted first, so a shortfall takes nothing.
        if (countEssence(player) < amount) {
            return false;
        }
        Inventory inv = player.m_150109_();
        int remaining = amount;
        for (int i = 0; i < inv.f_35974_.size() && remaining > 0; i++) {
            ItemStack stack = inv.f_35974_.get(i);
            if (stack.m_150930_(ModItems.SPIRIT_ESSENCE.get())) {
                int take = Math.min(remaining, stack.m_41613_());
                stack.m_41774_(take);
                remaining -= take;
            }
        }
        inv.m_6596_();
        // The count check covered amount, so remaining reaches 0 here.
        return remaining == 0;
    }

    /** Returns {@code amount} essence to the player's inventory (dropping what does not fit). */
    public static void refund(Player player, int amount) {
        // Creative players get nothing back, just as consume takes nothing from them.
        if (amount <= 0 || player.m_150110_().f_35937_) {
            return;
        }
        int remaining = amount;
        while (remaining > 0) {
            // Handed out in stacks of at most 64, e.g. 150 gives 64, 64 and 22.
            int chunk = Math.min(remaining, 64);
            ItemStack stack = new ItemStack(ModItems.SPIRIT_ESSENCE.get(), chunk);
            // A stack the inventory does not accept is dropped instead.
            if (!player.m_150109_().m_36054_(stack)) {
                player.m_36176_(stack, false);
            }
            remaining -= chunk;
        }
    }
}
