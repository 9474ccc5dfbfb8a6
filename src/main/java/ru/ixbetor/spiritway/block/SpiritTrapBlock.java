package ru.ixbetor.spiritway.block;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.BaseEntityBlock;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.RenderShape;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BooleanProperty;
import net.minecraft.world.phys.BlockHitResult;

import org.jetbrains.annotations.Nullable;

import ru.ixbetor.spiritway.access.ProtectionRules;
import ru.ixbetor.spiritway.block.entity.SpiritTrapBlockEntity;
import ru.ixbetor.spiritway.registry.ModBlockEntities;
import ru.ixbetor.spiritway.registry.ModBlocks;
import ru.ixbetor.spiritway.registry.ModItems;

/**
 * Flower-baited trap. SpiritTrapBlockEntity gathers bait points and sets OCCUPIED once a spirit
 * is caught; an empty spirit jar then takes the spirit out as a Spirit Jar.
 */
public class SpiritTrapBlock extends BaseEntityBlock {

    public static final BooleanProperty OCCUPIED = BooleanProperty.m_61465_("occupied");

    public SpiritTrapBlock(BlockBehaviour.Properties properties) {
        super(properties);
        m_49959_(m_49965_().m_61090_().m_61124_(OCCUPIED, false));
    }

    @Override
    protected void m_7926_(StateDefinition.Builder<Block, BlockState> builder) {
        builder.m_61104_(OCCUPIED);
    }

    @Override
    public RenderShape m_7514_(BlockState state) {
        // BaseEntityBlock renders as invisible by default, so the model has to be requested here.
        return RenderShape.MODEL;
    }

    @Nullable
    @Override
    public BlockEntity m_142194_(BlockPos pos, BlockState state) {
        return new SpiritTrapBlockEntity(pos, state);
    }

    @Nullable
    @Override
    public <T extends BlockEntity> BlockEntityTicker<T> m_142354_(Level level, BlockState state,
                                                                  BlockEntityType<T> type) {
        // Traps gather points on the server only.
        if (level.f_46443_) return null;
        return m_152132_(type, ModBlockEntities.SPIRIT_TRAP.get(), SpiritTrapBlockEntity::serverTick);
    }

    @Override
    public void m_6402_(Level level, BlockPos pos, BlockState state, @Nullable LivingEntity placer, ItemStack stack) {
        // The player who places the trap owns it; ProtectionRules then guards it for them.
        if (!level.f_46443_ && placer instanceof Player player
                && level.m_7702_(pos) instanceof SpiritTrapBlockEntity trap) {
            trap.setOwner(player.m_20148_());
        }
    }

    @Override
    public InteractionResult m_6227_(BlockState state, Level level, BlockPos pos, Player player,
                                     InteractionHand hand, BlockHitResult hit) {
        // The client answers SUCCESS so the arm swings; all real handling happens on the server.
        if (level.f_46443_) {
            return InteractionResult.SUCCESS;
        }
        if (!(level.m_7702_(pos) instanceof SpiritTrapBlockEntity trap)) {
            return InteractionResult.PASS;
        }
        if (!ProtectionRules.mayUse(player, trap.getOwner())) {
            player.m_5661_(Component.m_237115_("message.spiritway.not_your_trap"), true);
            return InteractionResult.CONSUME;
        }

        // An open trap only reports how far the bait has come.
        if (!state.m_61143_(OCCUPIED)) {
            int percent = Math.round(trap.progress() * 100);
            player.m_5661_(Component.m_237110_("message.spiritway.trap_progress",
                    percent, trap.knownFlowers()), true);
            return InteractionResult.CONSUME;
        }

        // A closed trap holds a spirit that only an empty spirit jar can take out.
        ItemStack held = player.m_21120_(hand);
        if (!held.m_150930_(ModItems.EMPTY_SPIRIT_JAR.get())) {
            player.m_5661_(Component.m_237115_("message.spiritway.trap_need_jar"), true);
            return InteractionResult.CONSUME;
        }
        if (!player.m_150110_().f_35937_) {
            held.m_41774_(1);
        }
        ItemStack jar = new ItemStack(ModBlocks.SPIRIT_JAR.get());
        // Whatever does not fit into a full inventory is dropped at the player's feet instead.
        if (!player.m_150109_().m_36054_(jar)) {
            player.m_36176_(jar, false);
        }
        // Opening the trap lets the block entity scan and gather points again.
        level.m_7731_(pos, state.m_61124_(OCCUPIED, false), 3);
        return InteractionResult.CONSUME;
    }
}
