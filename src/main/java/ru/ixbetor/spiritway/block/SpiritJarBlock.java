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
import ru.ixbetor.spiritway.block.entity.SpiritJarBlockEntity;
import ru.ixbetor.spiritway.registry.ModBlockEntities;
import ru.ixbetor.spiritway.registry.ModItems;

/**
 * A jar holding a caught spirit. A use starts a brew; a sneaking use with an empty hand takes out
 * one stored essence. SpiritJarBlockEntity keeps READY true while any essence is stored.
 */
public class SpiritJarBlock extends BaseEntityBlock {

    public static final BooleanProperty READY = BooleanProperty.m_61465_("ready");

    public SpiritJarBlock(BlockBehaviour.Properties properties) {
        super(properties);
        m_49959_(m_49965_().m_61090_().m_61124_(READY, false));
    }

    @Override
    protected void m_7926_(StateDefinition.Builder<Block, BlockState> builder) {
        builder.m_61104_(READY);
    }

    @Override
    public RenderShape m_7514_(BlockState state) {
        // BaseEntityBlock renders as invisible by default, so the model has to be requested here.
        return RenderShape.MODEL;
    }

    @Nullable
    @Override
    public BlockEntity m_142194_(BlockPos pos, BlockState state) {
        return new SpiritJarBlockEntity(pos, state);
    }

    @Nullable
    @Override
    public <T extends BlockEntity> BlockEntityTicker<T> m_142354_(Level level, BlockState state,
                                                                  BlockEntityType<T> type) {
        // Brews finish on the server only.
        if (level.f_46443_) return null;
        return m_152132_(type, ModBlockEntities.SPIRIT_JAR.get(), SpiritJarBlockEntity::serverTick);
    }

    @Override
    public void m_6402_(Level level, BlockPos pos, BlockState state, @Nullable LivingEntity placer, ItemStack stack) {
        // The player who places the jar owns it; ProtectionRules then guards it for them.
        if (!level.f_46443_ && placer instanceof Player player
                && level.m_7702_(pos) instanceof SpiritJarBlockEntity jar) {
            jar.setOwner(player.m_20148_());
        }
    }

    @Override
    public InteractionResult m_6227_(BlockState state, Level level, BlockPos pos, Player player,
                                     InteractionHand hand, BlockHitResult hit) {
        // The client answers SUCCESS so the arm swings; all real handling happens on the server.
        if (level.f_46443_) {
            return InteractionResult.SUCCESS;
        }
        if (!(level.m_7702_(pos) instanceof SpiritJarBlockEntity jar)) {
            return InteractionResult.PASS;
        }
        if (!ProtectionRules.mayUse(player, jar.getOwner())) {
            player.m_5661_(Component.m_237115_("message.spiritway.not_your_jar"), true);
            return InteractionResult.CONSUME;
        }

        // A sneaking use with an empty hand takes out one stored essence, even while a new brew is running.
        if (player.m_6144_() && player.m_21120_(hand).m_41619_()) {
            if (!jar.takeEssence()) return InteractionResult.CONSUME;
            ItemStack essence = new ItemStack(ModItems.SPIRIT_ESSENCE.get());
            // Whatever does not fit into a full inventory is dropped at the player's feet instead.
            if (!player.m_150109_().m_36054_(essence)) {
                player.m_36176_(essence, false);
            }
            return InteractionResult.CONSUME;
        }

        if (!jar.feed()) {
            player.m_5661_(Component.m_237115_(jar.isBrewing()
                    ? "message.spiritway.jar_brewing" : "message.spiritway.jar_full"), true);
        }
        return InteractionResult.CONSUME;
    }
}
