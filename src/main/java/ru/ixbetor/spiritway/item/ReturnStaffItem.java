/*
 * Gives the Spirit Staff its two actions, its GeckoLib model and its inert combat behaviour. A
 * click on a block without sneaking goes to the anchor method, which on the server asks
 * AnchorPlacement to place an anchor beside the clicked face and starts the cooldown on success. A
 * sneaking use goes to the map method, which checks the cooldown, any running ritual and a usable
 * table before ModNetwork.openMap sends the field map. Both actions read and set the same cooldown
 * keyed on this item, so one blocks the other for USE_COOLDOWN_TICKS. The client side gets a
 * lazily built StaffRenderer and a looping orbit animation.
 */
package ru.ixbetor.spiritway.item;

import com.google.common.collect.ImmutableMultimap;
import com.google.common.collect.Multimap;

import java.util.List;
import java.util.function.Consumer;

import net.minecraft.ChatFormatting;
import net.minecraft.client.renderer.BlockEntityWithoutLevelRenderer;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.client.extensions.common.IClientItemExtensions;

import org.jetbrains.annotations.Nullable;

import ru.ixbetor.spiritway.client.render.StaffRenderer;
import ru.ixbetor.spiritway.network.ModNetwork;
import ru.ixbetor.spiritway.teleport.AnchorPlacement;
import ru.ixbetor.spiritway.teleport.DenyReason;
import ru.ixbetor.spiritway.teleport.MapContext;
import ru.ixbetor.spiritway.teleport.TeleportRitual;
import ru.ixbetor.spiritway.teleport.TeleportService;

import software.bernie.geckolib.animatable.GeoItem;
import software.bernie.geckolib.core.animatable.instance.AnimatableInstanceCache;
import software.bernie.geckolib.core.animation.AnimatableManager;
import software.bernie.geckolib.core.animation.AnimationController;
import software.bernie.geckolib.core.animation.RawAnimation;
import software.bernie.geckolib.util.GeckoLibUtil;

/**
 * The Spirit Staff. Two uses, on the same item:
 * <ul>
 *   <li><b>Right-click a block</b> — place a Return Anchor on the clicked face.</li>
 *   <li><b>Sneak + use</b> — open the field map (needs a usable table).</li>
 * </ul>
 */
public class ReturnStaffItem extends Item implements GeoItem {

    /** Maximum staff stack size. */
    public static final int STACK_SIZE = 16;

    /**
     * Built once and shared by every staff; the loop keeps replaying the orbit clip for as long as
     * the controller in registerControllers sets it.
     */
    private static final RawAnimation ORBIT = RawAnimation.begin().thenLoop("orbit");

    /**
     * One GeckoLib cache per item instance, created against this item and handed back unchanged by
     * getAnimatableInstanceCache.
     */
    private final AnimatableInstanceCache cache = GeckoLibUtil.createInstanceCache(this);

    /** Cooldown after a cast, in ticks. */
    public static final int USE_COOLDOWN_TICKS = 20;

    public ReturnStaffItem(Properties properties) {
        // STACK_SIZE is applied to the given properties before the superclass constructor sees
        // them, so that value is what the item is built with.
        super(properties.m_41487_(STACK_SIZE));
    }

    @Override
    public void initializeClient(Consumer<IClientItemExtensions> consumer) {
        // The renderer is created on the first getCustomRenderer call and cached in this anonymous
        // extension object, so later calls reuse the same StaffRenderer.
        consumer.accept(new IClientItemExtensions() {
            private BlockEntityWithoutLevelRenderer renderer;

            @Override
            public BlockEntityWithoutLevelRenderer getCustomRenderer() {
                if (renderer == null) {
                    renderer = new StaffRenderer();
                }
                return renderer;
            }
        });
    }

    @Override
    public void registerControllers(AnimatableManager.ControllerRegistrar controllers) {
        // A single controller with a transition length of 0 that sets ORBIT on each animation tick
        // and continues it.
        controllers.add(new AnimationController<>(this, "orbit", 0,
            state -> state.setAndContinue(ORBIT)));
    }

    @Override
    public AnimatableInstanceCache getAnimatableInstanceCache() {
        return cache;
    }

    /* -------------------------------------------------------------------- *
     * Place an anchor.
     * -------------------------------------------------------------------- */

    @Override
    public InteractionResult m_6225_(UseOnContext context) {
        // With no player in the context the click is passed on untouched.
        Player player = context.m_43723_();
        if (player == null) {
            return InteractionResult.PASS;
        }

        // Sneaking leaves the click to use(), which opens the map.
        if (player.m_36341_()) {
            return InteractionResult.PASS;
        }

        // A staff still cooling down fails the click before anything else is computed, on both
        // sides.
        if (player.m_36335_().m_41519_(this)) {
            return InteractionResult.FAIL;
        }

        Level level = context.m_43725_();
        // The anchor goes into the block next to the clicked one, offset by the clicked face, not
        // into the clicked block itself.
        BlockPos target = context.m_8083_().m_121945_(context.m_43719_());
        // When f_46443_ is set the method only reports SUCCESS; placement, the cooldown and any
        // failure are decided by the ServerPlayer path below.
        if (level.f_46443_) {
            return InteractionResult.SUCCESS;
        }
        if (!(player instanceof ServerPlayer serverPlayer)) {
            return InteractionResult.PASS;
        }
        // A refused placement returns FAIL without starting the cooldown, so the player can retry
        // at once.
        if (!AnchorPlacement.place(serverPlayer, target, context.m_43722_())) {
            return InteractionResult.FAIL;
        }
        // The cooldown starts only after a placement succeeded.
        player.m_36335_().m_41524_(this, USE_COOLDOWN_TICKS);
        return InteractionResult.CONSUME;
    }

    /* -------------------------------------------------------------------- *
     * Map.
     * -------------------------------------------------------------------- */

    @Override
    public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand) {
        ItemStack stack = player.m_21120_(hand);

        // No map while on cooldown or while a ritual is running.
        if (player.m_36335_().m_41519_(this)) {
            return InteractionResultHolder.m_19100_(stack);
        }
        // The ritual check runs only when f_46443_ is unset, where TeleportRitual is consulted by
        // the player's UUID; the other side skips it.
        if (!level.f_46443_ && TeleportRitual.isActive(player.m_20148_())) {
            return InteractionResultHolder.m_19100_(stack);
        }

        // Without m_6144_ the use fails; only the copy with f_46443_ unset sends the need_ground
        // message, so it appears once.
        if (!player.m_6144_()) {
            if (!level.f_46443_) {
                player.m_5661_(Component.m_237115_("message.spiritway.need_ground"), true);
            }
            return InteractionResultHolder.m_19100_(stack);
        }

        // Table check and map opening happen only on the server path; a missing table sends
        // NO_TABLE and returns before the cooldown is set, so a denied use costs no cooldown
        // there.
        if (!level.f_46443_ && player instanceof ServerPlayer serverPlayer) {
            // The field map needs a usable table.
            if (!TeleportService.hasUsableTable(serverPlayer)) {
                ModNetwork.deny(serverPlayer, DenyReason.NO_TABLE);
                return InteractionResultHolder.m_19100_(stack);
            }
            ModNetwork.openMap(serverPlayer, MapContext.FIELD);
        }
        // Reached with f_46443_ set, or on the server once the map packet was sent; both start the
        // same cooldown that the check at the top of this method reads.
        player.m_36335_().m_41524_(this, USE_COOLDOWN_TICKS);
        // The holder's second argument is the f_46443_ flag, so the two sides return different
        // results from the same call.
        return InteractionResultHolder.m_19092_(stack, level.f_46443_);
    }

    /* -------------------------------------------------------------------- *
     * Charges and combat — the staff is no tool or weapon.
     * -------------------------------------------------------------------- */

    /** Uses up one staff from the stack unless the player is in creative mode. */
    public static void consumeCharge(Player player, ItemStack stack) {
        if (!player.m_150110_().f_35937_) {
            stack.m_41774_(1);
        }
    }

    @Override
    public boolean m_6813_(ItemStack stack, Level level, BlockState state, BlockPos pos, LivingEntity entity) {
        return false;
    }

    @Override
    public boolean m_7579_(ItemStack stack, LivingEntity target, LivingEntity attacker) {
        return false;
    }

    @Override
    public boolean m_6777_(BlockState state, Level level, BlockPos pos, Player player) {
        return false;
    }

    /**
     * An empty immutable multimap for every slot, so holding the staff grants no attribute
     * modifiers.
     */
    @Override
    public Multimap<Attribute, AttributeModifier> m_7167_(EquipmentSlot slot) {
        return ImmutableMultimap.of();
    }

    @Override
    public boolean m_8120_(ItemStack stack) {
        return false;
    }

    @Override
    public void m_7373_(ItemStack stack, @Nullable Level level, List<Component> tooltip, TooltipFlag flag) {
        // Three translated lines: the place and jump hints in gray, then the flavour line in dark
        // aqua italics.
        tooltip.add(Component.m_237115_("tooltip.spiritway.return_staff.place").m_130940_(ChatFormatting.GRAY));
        tooltip.add(Component.m_237115_("tooltip.spiritway.return_staff.jump").m_130940_(ChatFormatting.GRAY));
        tooltip.add(Component.m_237115_("tooltip.spiritway.return_staff.flavour")
            .m_130944_(ChatFormatting.DARK_AQUA, ChatFormatting.ITALIC));
    }
}
