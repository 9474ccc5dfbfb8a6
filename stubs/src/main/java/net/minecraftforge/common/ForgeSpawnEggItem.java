// Stand-in for the host API net.minecraftforge.common.ForgeSpawnEggItem; not the host's code.
package net.minecraftforge.common;

import java.util.function.Supplier;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.Level;

/** A spawn egg whose entity type is read lazily, after registration. */
public class ForgeSpawnEggItem extends Item {
    private final Supplier<? extends EntityType<? extends Mob>> type;
    private final int backgroundColor;
    /**
     * The two colors are stored but never read in this stub, while the real egg uses them to tint
     * its item.
     */
    private final int highlightColor;

    public ForgeSpawnEggItem(Supplier<? extends EntityType<? extends Mob>> type, int backgroundColor,
                             int highlightColor, Properties properties) {
        super(properties);
        this.type = type;
        this.backgroundColor = backgroundColor;
        this.highlightColor = highlightColor;
    }

    public EntityType<? extends Mob> getType() {
        return type.get();
    }

    /** Spawns the mob in the cell next to the clicked face; uses up one egg (none in creative). */
    @Override
    public InteractionResult m_6225_(UseOnContext context) {
        Level level = context.m_43725_();
        if (!(level instanceof ServerLevel server)) {
            return InteractionResult.SUCCESS;
        }
        BlockPos clicked = context.m_8083_();
        // Unlike the vanilla spawn egg, which sets a clicked mob spawner to this egg's entity
        // type, this stub always spawns a mob.
        BlockPos pos = level.m_8055_(clicked).m_247087_() ? clicked : clicked.m_121945_(context.m_43719_());
        Mob mob = getType().m_20615_(level);
        if (mob == null) {
            return InteractionResult.FAIL;
        }
        mob.m_7678_(pos.m_123341_() + 0.5, pos.m_123342_(), pos.m_123343_() + 0.5,
                level.f_46441_.m_188501_() * 360.0F, 0.0F);
        mob.m_6518_(server, server.m_6436_(pos), MobSpawnType.SPAWN_EGG, null, null);
        level.m_7967_(mob);
        Player player = context.m_43723_();
        if (player == null || !player.m_150110_().f_35937_) {
            context.m_43722_().m_41774_(1);
        }
        return InteractionResult.CONSUME;
    }
}
