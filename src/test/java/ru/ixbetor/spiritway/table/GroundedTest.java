/*
 * Base class for table tests. Before each test it lays a stone floor and puts the player on it. It
 * also offers helpers that make items, place and bind a table, find its spirit, read waypoint data
 * and read private fields. T at (2, 65, 0) stands on that floor two blocks east of the player.
 */
package ru.ixbetor.spiritway.table;

import java.lang.reflect.Field;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Blocks;

import org.junit.jupiter.api.BeforeEach;

import ru.ixbetor.spiritway.ModTest;
import ru.ixbetor.spiritway.block.entity.TeleportTableBlockEntity;
import ru.ixbetor.spiritway.entity.SpiritEntity;
import ru.ixbetor.spiritway.registry.ModBlocks;
import ru.ixbetor.spiritway.registry.ModItems;
import ru.ixbetor.spiritway.waypoint.WaypointCapability;
import ru.ixbetor.spiritway.waypoint.WaypointData;

/** A stone floor at y 64 around the origin with Alice standing on it; table helpers. */
public abstract class GroundedTest extends ModTest {
    protected static final BlockPos T = new BlockPos(2, 65, 0);

    @BeforeEach
    void floor() {
        // The floor is 21 x 21 blocks, from -10 to 10 on x and z at y 64. The player at (0.5, 65,
        // 0.5) stands on its centre block.
        for (int x = -10; x <= 10; x++) {
            for (int z = -10; z <= 10; z++) {
                level.m_7731_(new BlockPos(x, 64, z), Blocks.STONE.m_49966_(), 3);
            }
        }
        player.m_6034_(0.5, 65, 0.5);
    }

    protected static ItemStack knife() {
        return new ItemStack(ModItems.SPIRIT_KNIFE.get());
    }

    protected static ItemStack staff(int n) {
        return new ItemStack(ModItems.RETURN_STAFF.get(), n);
    }

    /** p places a table item at pos and binds it with a knife. */
    protected void boundTable(ServerPlayer p, BlockPos pos) {
        // The table item is used on the block below pos so that it can be placed at pos. The knife
        // is then used on pos to bind it.
        useOn(p, new ItemStack(ModBlocks.SPIRIT_TABLE.get()), pos.m_7495_());
        useOn(p, knife(), pos);
    }

    protected SpiritEntity spirit(BlockPos pos) {
        // Fails with an exception if no table block entity is at pos, because the cast runs on
        // whatever the level returns.
        return ((TeleportTableBlockEntity) level.m_7702_(pos)).findSpirit(level);
    }

    protected static WaypointData data(ServerPlayer p) {
        return WaypointCapability.get(p).orElseThrow();
    }

    protected static Object field(Object o, String name) {
        try {
            // getDeclaredField looks only in the object's own class, not in its superclasses. Any
            // lookup failure becomes an AssertionError so the test fails.
            Field f = o.getClass().getDeclaredField(name);
            f.setAccessible(true);
            return f.get(o);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }
}
