/*
 * Turns a horizontally facing table block into the entry point of the spirit teleport system,
 * using its own block entity and a ticker that runs only on the server. On the server, a use first
 * checks the stored owner with ProtectionRules. While BOUND is false, only a SpiritKnifeItem
 * claims the table: it sets the owner, binds a spirit and records the table with TableTracker.
 * Once bound, a use wakes the spirit, stores the table as the player's active waypoint table and
 * opens the map. When the block is replaced by a different block, its spirit, tracker entry and
 * matching publication are removed.
 */
package ru.ixbetor.spiritway.block;

import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.GlobalPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.BaseEntityBlock;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.HorizontalDirectionalBlock;
import net.minecraft.world.level.block.Mirror;
import net.minecraft.world.level.block.RenderShape;
import net.minecraft.world.level.block.Rotation;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BooleanProperty;
import net.minecraft.world.level.block.state.properties.DirectionProperty;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

import org.jetbrains.annotations.Nullable;

import ru.ixbetor.spiritway.access.ProtectionRules;
import ru.ixbetor.spiritway.access.SpiritAccessData;
import ru.ixbetor.spiritway.block.entity.TeleportTableBlockEntity;
import ru.ixbetor.spiritway.entity.SpiritEntity;
import ru.ixbetor.spiritway.item.SpiritKnifeItem;
import ru.ixbetor.spiritway.network.ModNetwork;
import ru.ixbetor.spiritway.registry.ModBlockEntities;
import ru.ixbetor.spiritway.teleport.MapContext;
import ru.ixbetor.spiritway.waypoint.TableTracker;
import ru.ixbetor.spiritway.waypoint.WaypointCapability;

public class TeleportTableBlock extends BaseEntityBlock {

    /**
     * Reuses the shared horizontal facing property, so the state only ever holds one of the four
     * horizontal directions.
     */
    public static final DirectionProperty FACING = HorizontalDirectionalBlock.f_54117_;
    /**
     * Chooses between the claiming branch and the map branch of the use handler; both the default
     * state and the placement state start it at false.
     */
    public static final BooleanProperty BOUND = BooleanProperty.m_61465_("bound");

    /**
     * Union of boxes measured in sixteenths of a block: a top slab from height 12 to 14, four 3 by
     * 3 corner legs 12 high, and a 6 by 6 plate one unit tall on top. It is built once and
     * returned for every state, so FACING never turns it.
     */
    private static final VoxelShape SHAPE = Shapes.m_83124_(
            Block.m_49796_(0, 12, 0, 16, 14, 16),
            Block.m_49796_(1, 0, 1, 4, 12, 4),
            Block.m_49796_(12, 0, 1, 15, 12, 4),
            Block.m_49796_(1, 0, 12, 4, 12, 15),
            Block.m_49796_(12, 0, 12, 15, 12, 15),
            Block.m_49796_(5, 14, 5, 11, 15, 11));

    public TeleportTableBlock(BlockBehaviour.Properties properties) {
        super(properties);
        // Default state is facing north and unbound; both properties must exist in the definition,
        // or these setValue calls fail.
        m_49959_(m_49965_().m_61090_()
                .m_61124_(FACING, Direction.NORTH).m_61124_(BOUND, false));
    }

    @Override
    protected void m_7926_(StateDefinition.Builder<Block, BlockState> builder) {
        // Registers both properties; leaving one out breaks the constructor and every later read
        // or write of it.
        builder.m_61104_(FACING, BOUND);
    }

    @Nullable
    @Override
    public BlockState m_5573_(BlockPlaceContext context) {
        // Faces the table toward the placer by taking the opposite of the player's horizontal
        // direction; BOUND keeps its default false.
        return m_49966_().m_61124_(FACING, context.m_8125_().m_122424_());
    }

    @Override
    public BlockState m_6843_(BlockState state, Rotation rotation) {
        // Only the facing turns; BOUND is carried over unchanged.
        return state.m_61124_(FACING, rotation.m_55954_(state.m_61143_(FACING)));
    }

    @Override
    public BlockState m_6943_(BlockState state, Mirror mirror) {
        // A mirror is applied as the rotation it implies for the current facing, which reuses the
        // rotation handling above.
        return state.m_60717_(mirror.m_54846_(state.m_61143_(FACING)));
    }

    @Override
    public VoxelShape m_5940_(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        return SHAPE;
    }

    @Override
    public RenderShape m_7514_(BlockState state) {
        // Draws the ordinary block model instead of the invisible shape that entity blocks default
        // to.
        return RenderShape.MODEL;
    }

    @Nullable
    @Override
    public BlockEntity m_142194_(BlockPos pos, BlockState state) {
        return new TeleportTableBlockEntity(pos, state);
    }

    @Nullable
    @Override
    public <T extends BlockEntity> BlockEntityTicker<T> m_142354_(Level level, BlockState state,
                                                                  BlockEntityType<T> type) {
        // No ticker on the client. On the server the helper returns serverTick only when the
        // requested type is the registered SPIRIT_TABLE type.
        if (level.f_46443_) return null;
        return m_152132_(type, ModBlockEntities.SPIRIT_TABLE.get(), TeleportTableBlockEntity::serverTick);
    }

    @Override
    public InteractionResult m_6227_(BlockState state, Level level, BlockPos pos, Player player,
                                     InteractionHand hand, BlockHitResult hit) {
        if (level.f_46443_) {
            // The client reports success at once; all checks and effects happen in the server
            // call.
            return InteractionResult.SUCCESS;
        }
        // Passes when the block entity is missing or the player or level is not the server kind,
        // so other handlers may take the click.
        if (!(level.m_7702_(pos) instanceof TeleportTableBlockEntity table)
                || !(player instanceof ServerPlayer serverPlayer)
                || !(level instanceof ServerLevel serverLevel)) {
            return InteractionResult.PASS;
        }

        // Computed before the permission check: true only when an owner exists and it is someone
        // else, so an ownerless table never marks anyone as a guest.
        boolean guest = table.getOwner() != null && !table.isOwner(player.m_20148_());
        if (!ProtectionRules.mayUse(player, table.getOwner())) {
            player.m_5661_(Component.m_237115_("message.spiritway.not_your_table"), true);
            // Consumes the click so nothing else acts on it; the refusal shows in the action bar.
            return InteractionResult.CONSUME;
        }

        // Unbound branch: any held item other than the knife only yields a chat message.
        if (!state.m_61143_(BOUND)) {
            ItemStack held = player.m_21120_(hand);
            if (!(held.m_41720_() instanceof SpiritKnifeItem)) {
                player.m_5661_(Component.m_237115_("message.spiritway.table_dead"), false);
                return InteractionResult.CONSUME;
            }
            // The owner is stored first, then the spirit is bound for the same UUID, then this
            // position is recorded as the player's table.
            table.setOwner(player.m_20148_());
            table.bindSpirit(serverLevel, player.m_20148_());
            TableTracker.setTable(serverPlayer, pos);
            // Outside creative mode the knife loses one point of durability, and the callback
            // plays the break effect for the hand that held it.
            if (!player.m_150110_().f_35937_) {
                held.m_41622_(1, player, p -> p.m_21190_(hand));
            }
            return InteractionResult.CONSUME;
        }

        // A bound table whose spirit cannot be found opens nothing.
        SpiritEntity spirit = table.findSpirit(serverLevel);
        if (spirit == null) {
            player.m_5661_(Component.m_237115_("message.spiritway.no_spirit"), true);
            return InteractionResult.CONSUME;
        }
        spirit.awaken();
        // Stored as dimension plus position, so tables at equal coordinates in different
        // dimensions stay distinct; skipped when the player lacks the capability.
        WaypointCapability.get(serverPlayer).ifPresent(data ->
                data.setActiveTable(GlobalPos.m_122643_(serverLevel.m_46472_(), pos)));
        // Guests are told they are using someone else's table, but still get the map.
        if (guest) {
            player.m_5661_(Component.m_237115_("message.spiritway.guest_table"), true);
        }
        ModNetwork.openMap(serverPlayer, MapContext.TABLE);
        return InteractionResult.CONSUME;
    }

    @Override
    public void m_6810_(BlockState state, Level level, BlockPos pos, BlockState newState, boolean isMoving) {
        // Runs only when the block becomes a different block, not on BOUND or FACING changes. It
        // must run before the super call, which removes the block entity this reads.
        if (!state.m_60713_(newState.m_60734_()) && level instanceof ServerLevel server
                && level.m_7702_(pos) instanceof TeleportTableBlockEntity table) {
            table.dissolveSpirit(server);
            TableTracker.clearTable(server, table.getOwner(), pos);
            // An ownerless table reaches here too; unpublishTable then returns at once.
            unpublishTable(server, table.getOwner(), pos);
        }
        super.m_6810_(state, level, pos, newState, isMoving);
    }

    /** Снимает публикацию стола, если она указывает на этот блок, и оповещает гостей владельца. */
    private static void unpublishTable(ServerLevel level, @Nullable UUID owner, BlockPos pos) {
        if (owner == null) return;
        MinecraftServer server = level.m_7654_();
        SpiritAccessData access = SpiritAccessData.get(server);
        GlobalPos published = access.tableOf(owner);
        // Only a publication matching both this position and this dimension is withdrawn; a table
        // the owner published elsewhere stays published.
        if (published == null
                || !published.m_122646_().equals(pos)
                || !published.m_122640_().equals(level.m_46472_())) {
            return;
        }
        // Guests are resynced only when the access data reports that a publication was actually
        // removed.
        if (access.unpublishTable(owner)) {
            for (UUID guest : access.guestsOf(owner)) {
                ModNetwork.syncAccessTo(server, guest);
            }
        }
    }
}
