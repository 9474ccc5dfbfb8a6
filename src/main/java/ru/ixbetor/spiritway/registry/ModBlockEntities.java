/*
 * Builds the mod's four block entity types through one deferred register keyed by the mod id. Each
 * type pairs a block entity constructor with the block held in the matching ModBlocks entry. The
 * suppliers run only when Forge fires registry events after register has attached the deferred
 * register to the mod bus, so ModBlocks.X.get() is read then rather than when this class loads.
 * register therefore has to be called during mod setup, before those events.
 */
package ru.ixbetor.spiritway.registry;

import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

import ru.ixbetor.spiritway.SpiritWays;
import ru.ixbetor.spiritway.block.entity.ReturnAnchorBlockEntity;
import ru.ixbetor.spiritway.block.entity.SpiritJarBlockEntity;
import ru.ixbetor.spiritway.block.entity.SpiritTrapBlockEntity;
import ru.ixbetor.spiritway.block.entity.TeleportTableBlockEntity;

public final class ModBlockEntities {

    public static final DeferredRegister<BlockEntityType<?>> BLOCK_ENTITIES =
            DeferredRegister.create(ForgeRegistries.BLOCK_ENTITY_TYPES, SpiritWays.MODID);

    /**
     * The type is built around this one block only, so a second block that should carry the same
     * entity would have to be added to this builder call.
     */
    public static final RegistryObject<BlockEntityType<TeleportTableBlockEntity>> SPIRIT_TABLE =
            BLOCK_ENTITIES.register("spirit_table", () -> BlockEntityType.Builder
                    .m_155273_(TeleportTableBlockEntity::new, ModBlocks.SPIRIT_TABLE.get()).m_58966_(null));

    public static final RegistryObject<BlockEntityType<ReturnAnchorBlockEntity>> RETURN_ANCHOR =
            BLOCK_ENTITIES.register("return_anchor", () -> BlockEntityType.Builder
                    .m_155273_(ReturnAnchorBlockEntity::new, ModBlocks.RETURN_ANCHOR.get()).m_58966_(null));

    public static final RegistryObject<BlockEntityType<SpiritTrapBlockEntity>> SPIRIT_TRAP =
            BLOCK_ENTITIES.register("spirit_trap", () -> BlockEntityType.Builder
                    .m_155273_(SpiritTrapBlockEntity::new, ModBlocks.SPIRIT_TRAP.get()).m_58966_(null));

    public static final RegistryObject<BlockEntityType<SpiritJarBlockEntity>> SPIRIT_JAR =
            BLOCK_ENTITIES.register("spirit_jar", () -> BlockEntityType.Builder
                    .m_155273_(SpiritJarBlockEntity::new, ModBlocks.SPIRIT_JAR.get()).m_58966_(null));

    private ModBlockEntities() {
    }

    /**
     * Needs the mod event bus, since that is where Forge fires the registry events the deferred
     * register listens for.
     */
    public static void register(IEventBus modBus) {
        BLOCK_ENTITIES.register(modBus);
    }
}
