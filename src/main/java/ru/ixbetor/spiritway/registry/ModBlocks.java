/*
 * Registers the mod's four blocks through a deferred register. Three of them also get a BlockItem
 * of the same name in ModItems.ITEMS through registerWithItem. Every block's properties chain
 * passes BLAST_PROOF as the second argument of m_60913_ and sets PushReaction.BLOCK. Three blocks
 * end with a lambda that picks an int from a boolean state property, while the anchor returns a
 * constant. Because this class adds entries to ModItems.ITEMS while it initializes, it must load
 * before item registration fires, and both registers must be attached to the mod bus.
 */
package ru.ixbetor.spiritway.registry;

import java.util.function.Supplier;

import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.material.MapColor;
import net.minecraft.world.level.material.PushReaction;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

import ru.ixbetor.spiritway.SpiritWays;
import ru.ixbetor.spiritway.block.ReturnAnchorBlock;
import ru.ixbetor.spiritway.block.SpiritJarBlock;
import ru.ixbetor.spiritway.block.SpiritTrapBlock;
import ru.ixbetor.spiritway.block.TeleportTableBlock;

public final class ModBlocks {

    public static final DeferredRegister<Block> BLOCKS =
            DeferredRegister.create(ForgeRegistries.BLOCKS, SpiritWays.MODID);

    /**
     * Shared by all four blocks as the second m_60913_ argument, so changing it changes each of
     * them at once.
     */
    public static final float BLAST_PROOF = 3_600_000.0F;

    /**
     * The final lambda yields 10 when the state's BOUND property is true and 4 when it is false.
     */
    public static final RegistryObject<TeleportTableBlock> SPIRIT_TABLE = registerWithItem(
            "spirit_table", () -> new TeleportTableBlock(BlockBehaviour.Properties.m_284310_()
                    .m_284180_(MapColor.f_283927_)
                    .m_60913_(12.0F, BLAST_PROOF)
                    .m_60999_()
                    .m_60918_(SoundType.f_56742_)
                    .m_60955_()
                    .m_278166_(PushReaction.BLOCK)
                    .m_60953_(state -> state.m_61143_(TeleportTableBlock.BOUND) ? 10 : 4)));

    /**
     * Registered directly on BLOCKS, unlike the other three, so no item exists under
     * "return_anchor" and the creative tab does not list it. It is the only block that calls
     * m_60910_, and its lambda returns 7 for every state.
     */
    public static final RegistryObject<ReturnAnchorBlock> RETURN_ANCHOR = BLOCKS.register("return_anchor",
            () -> new ReturnAnchorBlock(BlockBehaviour.Properties.m_284310_()
                    .m_284180_(MapColor.f_283889_)
                    .m_60913_(3.0F, BLAST_PROOF)
                    .m_60918_(SoundType.f_56762_)
                    .m_60910_()
                    .m_60955_()
                    .m_278166_(PushReaction.BLOCK)
                    .m_60953_(state -> 7)));

    /**
     * Yields 9 while OCCUPIED is true and 3 otherwise.
     */
    public static final RegistryObject<SpiritTrapBlock> SPIRIT_TRAP = registerWithItem(
            "spirit_trap", () -> new SpiritTrapBlock(BlockBehaviour.Properties.m_284310_()
                    .m_284180_(MapColor.f_283906_)
                    .m_60913_(2.5F, BLAST_PROOF)
                    .m_60918_(SoundType.f_56762_)
                    .m_60955_()
                    .m_278166_(PushReaction.BLOCK)
                    .m_60953_(state -> state.m_61143_(SpiritTrapBlock.OCCUPIED) ? 9 : 3)));

    /**
     * The only block that uses the three-argument overload, so its item gets m_41487_(1) instead
     * of default item properties. The lambda yields 10 when READY is true and 6 when it is false.
     */
    public static final RegistryObject<SpiritJarBlock> SPIRIT_JAR = registerWithItem(
            "spirit_jar", () -> new SpiritJarBlock(BlockBehaviour.Properties.m_284310_()
                    .m_284180_(MapColor.f_283869_)
                    .m_60913_(2.0F, BLAST_PROOF)
                    .m_60918_(SoundType.f_56744_)
                    .m_60955_()
                    .m_278166_(PushReaction.BLOCK)
                    .m_60953_(state -> state.m_61143_(SpiritJarBlock.READY) ? 10 : 6)),
            new Item.Properties().m_41487_(1));

    private ModBlocks() {
    }

    /**
     * Each call creates a fresh default Item.Properties, so no two items share one properties
     * object.
     */
    private static <T extends Block> RegistryObject<T> registerWithItem(String name, Supplier<T> supplier) {
        return registerWithItem(name, supplier, new Item.Properties());
    }

    private static <T extends Block> RegistryObject<T> registerWithItem(String name, Supplier<T> supplier,
                                                                        Item.Properties itemProperties) {
        // The block's RegistryObject is created first so the item supplier can capture it.
        // block.get() runs only inside that supplier, which works because Forge registers blocks
        // before items.
        RegistryObject<T> block = BLOCKS.register(name, supplier);
        ModItems.ITEMS.register(name, () -> new BlockItem(block.get(), itemProperties));
        return block;
    }

    /**
     * Takes the mod bus, and it must run alongside ModItems.register or the block items above are
     * never registered.
     */
    public static void register(IEventBus modBus) {
        BLOCKS.register(modBus);
    }
}
