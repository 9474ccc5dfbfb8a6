package ru.ixbetor.spiritway.teleport;

import java.util.Optional;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;

import ru.ixbetor.spiritway.block.entity.ReturnAnchorBlockEntity;
import ru.ixbetor.spiritway.config.SpiritWayConfig;
import ru.ixbetor.spiritway.item.ReturnStaffItem;
import ru.ixbetor.spiritway.network.ModNetwork;
import ru.ixbetor.spiritway.registry.ModBlocks;
import ru.ixbetor.spiritway.registry.ModItems;
import ru.ixbetor.spiritway.registry.ModSounds;
import ru.ixbetor.spiritway.waypoint.Waypoint;
import ru.ixbetor.spiritway.waypoint.WaypointCapability;
import ru.ixbetor.spiritway.waypoint.WaypointData;
import ru.ixbetor.spiritway.waypoint.WaypointIcon;

/**
 * Places a waypoint anchor block at a requested spot and registers it, either with a given staff or
 * with one found in the player's inventory.
 */
public final class AnchorPlacement {
    private AnchorPlacement() {}

    /** Places an anchor at {@code target} on behalf of the staff holder, deducting a charge. */
    public static boolean place(ServerPlayer player, BlockPos target, ItemStack staff) {
        // Not silent, so every denial is reported to the player.
        return place(player, target, staff, false);
    }

    /**
     * Places an anchor using a Return Staff found in the inventory (creative players need none) and
     * consumes one of its charges. Silent mode suppresses denial feedback.
     */
    public static boolean placeFromInventory(ServerPlayer player, BlockPos target, boolean silent) {
        ItemStack staff = findStaff(player);
        // Only creative players may go on without a staff; place then gets an empty stack and
        // still passes it to consumeCharge.
        if (staff.m_41619_() && !player.m_150110_().f_35937_) {
            return false;
        }
        return place(player, target, staff, silent);
    }

    /**
     * Silently places an anchor at the player's feet or, if that fails, at the first adjacent
     * horizontal block that accepts one.
     */
    public static void autoPlaceAtArrival(ServerPlayer player) {
        BlockPos feet = player.m_20183_();
        // Silent, so a failed try at the feet or at a neighbour sends the player no denial
        // messages.
        if (placeFromInventory(player, feet, true)) {
            return;
        }
        // Neighbours are tried in the horizontal plane's iteration order, stopping at the first
        // success. If every try fails, nothing is placed and nothing is reported.
        for (Direction dir : Direction.Plane.HORIZONTAL) {
            if (placeFromInventory(player, feet.m_121945_(dir), true)) {
                return;
            }
        }
    }

    /** Shared core: validates the spot, swaps the block, registers the waypoint, consumes a charge. */
    private static boolean place(ServerPlayer player, BlockPos target, ItemStack staff, boolean silent) {
        // Validation runs before any world change, so a denial leaves the block as it was.
        if (!validate(player, target, silent)) {
            return false;
        }
        ServerLevel level = player.m_284548_();
        // Looked up again after validate. An absent capability ends the placement without
        // feedback.
        Optional<WaypointData> data = WaypointCapability.get(player);
        if (data.isEmpty()) {
            return false;
        }

        // Swap whatever is in the cell for the anchor block.
        BlockState state = ModBlocks.RETURN_ANCHOR.get().m_49966_();
        if (!level.m_7731_(target, state, 3)) {
            return false;
        }

        // A fresh id links the stored waypoint to the anchor block entity configured below.
        UUID id = UUID.randomUUID();
        int color = Waypoint.PALETTE[player.m_217043_().m_188503_(Waypoint.PALETTE.length)];
        // The default name is the block coordinates, e.g. "10, 64, -3". The naming screen opened
        // at the end refers to this id.
        String name = target.m_123341_() + ", " + target.m_123342_() + ", " + target.m_123343_();
        Waypoint waypoint = new Waypoint(id, name, level.m_46472_(), target, color,
                WaypointIcon.DEFAULT, level.m_46467_());

        // add is checked even though validate already tested isFull. If it refuses, the anchor
        // must not stay behind without a waypoint.
        if (!data.get().add(waypoint)) {
            // Limit reached — undo the block swap.
            level.m_7471_(target, false);
            deny(player, DenyReason.LIMIT_REACHED, silent);
            return false;
        }

        // The block entity is configured only after the waypoint was stored, so it never holds a
        // refused id.
        if (level.m_7702_(target) instanceof ReturnAnchorBlockEntity anchor) {
            anchor.configure(player.m_20148_(), id, color);
        }

        // The charge is taken only once both the block and the waypoint are in place.
        ReturnStaffItem.consumeCharge(player, staff);
        level.m_5594_(null, target, ModSounds.WAYPOINT_ANCHOR.get(), SoundSource.BLOCKS, 1f, 1f);
        ModNetwork.syncWaypoints(player);
        ModNetwork.openWaypointNaming(player, id);
        return true;
    }

    /** Finds a Return Staff: first in the main inventory slots, then in the offhand. */
    private static ItemStack findStaff(ServerPlayer player) {
        Inventory inv = player.m_150109_();
        // Main slots are scanned in index order, and the first matching stack is used.
        for (int i = 0; i < inv.f_35974_.size(); i++) {
            ItemStack stack = inv.f_35974_.get(i);
            if (stack.m_150930_(ModItems.RETURN_STAFF.get())) {
                return stack;
            }
        }
        ItemStack offhand = player.m_21206_();
        // An empty stack means no staff was found.
        return offhand.m_150930_(ModItems.RETURN_STAFF.get()) ? offhand : ItemStack.f_41583_;
    }

    private static boolean validate(ServerPlayer player, BlockPos target, boolean silent) {
        ServerLevel level = player.m_284548_();
        ResourceKey<Level> dim = level.m_46472_();
        // Checks run in a fixed order, and only the first failure is reported.
        if (isBlacklisted(dim)) {
            deny(player, DenyReason.DIMENSION_BLOCKED, silent);
            return false;
        }
        // Only a replaceable block may be swapped for the anchor.
        BlockState here = level.m_8055_(target);
        if (!here.m_247087_()) {
            deny(player, DenyReason.UNSAFE_LANDING, silent);
            return false;
        }
        BlockPos below = target.m_7495_();
        // The anchor needs a sturdy top face beneath it. This refusal uses its own message key
        // rather than a DenyReason.
        if (!level.m_8055_(below).m_60783_(level, below, Direction.UP)) {
            if (!silent) {
                player.m_5661_(Component.m_237115_("message.spiritway.need_ground"), true);
            }
            return false;
        }
        Optional<WaypointData> data = WaypointCapability.get(player);
        // With no capability the spot is refused without feedback, even when not silent.
        if (data.isEmpty()) return false;
        if (data.get().isFull()) {
            deny(player, DenyReason.LIMIT_REACHED, silent);
            return false;
        }
        // A value of 0 or less turns the spacing rule off.
        int minDist = SpiritWayConfig.COMMON.minWaypointDistance.get();
        if (minDist > 0) {
            // Squared to skip a square root, with the cast keeping the product out of int range.
            // E.g. minDist 16 gives 256, so a waypoint 15 blocks away clashes and one 16 away does
            // not.
            double minSq = (double) minDist * minDist;
            // Waypoints in other dimensions never clash.
            boolean clashes = data.get().all().stream()
                    .filter(w -> w.dimension().equals(dim))
                    .anyMatch(w -> w.pos().m_123331_(target) < minSq);
            if (clashes) {
                deny(player, DenyReason.TOO_CLOSE, silent);
                return false;
            }
        }
        return true;
    }

    public static boolean isBlacklisted(ResourceKey<Level> dim) {
        // Matched against the dimension id's string form, so config entries must be full ids such
        // as minecraft:the_nether.
        return SpiritWayConfig.COMMON.dimensionBlacklist.get().contains(dim.m_135782_().toString());
    }

    /** Reports a denial reason to the player unless the placement is silent. */
    private static void deny(ServerPlayer player, DenyReason reason, boolean silent) {
        if (!silent) {
            ModNetwork.deny(player, reason);
        }
    }
}
