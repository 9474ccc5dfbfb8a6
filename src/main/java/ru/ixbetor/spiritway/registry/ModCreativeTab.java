/*
 * Registers one creative tab through a deferred register on Registries.f_279569_. The tab is
 * ordered after CreativeModeTabs.f_256731_ through withTabsBefore and titled with a translation
 * key. Its icon comes from the spirit essence item. Its contents supplier pulls nine entries from
 * ModItems, ModBlocks and ModEntities, and they appear in the order they are added.
 */
package ru.ixbetor.spiritway.registry;

import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.CreativeModeTabs;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.RegistryObject;

import ru.ixbetor.spiritway.SpiritWays;

public final class ModCreativeTab {

    public static final DeferredRegister<CreativeModeTab> TABS =
            DeferredRegister.create(Registries.f_279569_, SpiritWays.MODID);

    public static final RegistryObject<CreativeModeTab> SPIRIT_WAYS = TABS.register("spirit_ways",
            () -> CreativeModeTab.builder()
                    .withTabsBefore(CreativeModeTabs.f_256731_)
                    .m_257941_(Component.m_237115_("itemGroup.spiritway.spirit_ways"))
                    .m_257737_(() -> ModItems.SPIRIT_ESSENCE.get().m_7968_())
                    .m_257501_((parameters, output) -> {
                        // Blocks are passed directly and work because each has a BlockItem. The
                        // return anchor has no item and is left out, so moving or adding a line
                        // here changes its place in the tab.
                        output.m_246326_(ModItems.BESTIARY.get());

                        output.m_246326_(ModBlocks.SPIRIT_TRAP.get());
                        output.m_246326_(ModItems.EMPTY_SPIRIT_JAR.get());
                        output.m_246326_(ModBlocks.SPIRIT_JAR.get());
                        output.m_246326_(ModItems.SPIRIT_ESSENCE.get());

                        output.m_246326_(ModItems.SPIRIT_KNIFE.get());
                        output.m_246326_(ModItems.RETURN_STAFF.get());
                        output.m_246326_(ModBlocks.SPIRIT_TABLE.get());
                        output.m_246326_(ModEntities.WISP_SPAWN_EGG.get());
                    })
                    .m_257652_());

    private ModCreativeTab() {
    }

    /**
     * Must be given the mod bus like the other registers.
     */
    public static void register(IEventBus modBus) {
        TABS.register(modBus);
    }
}
