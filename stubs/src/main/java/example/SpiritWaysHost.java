// Start example over the stand-in host: does Forge's part of loading Spirit Ways; not the host's code.
package example;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import com.mojang.authlib.GameProfile;

import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.DefaultAttributes;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.common.capabilities.RegisterCapabilitiesEvent;
import net.minecraftforge.event.entity.EntityAttributeCreationEvent;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.ModLoadingContext;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.lifecycle.FMLClientSetupEvent;
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.fml.loading.FMLEnvironment;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.GameData;
import net.minecraftforge.registries.IForgeRegistry;

import ru.ixbetor.spiritway.SpiritWays;
import ru.ixbetor.spiritway.network.ModNetwork;
import ru.ixbetor.spiritway.registry.ModCreativeTab;

/** Loads the mod as Forge would, starts a server, logs one player in, ticks and prints what came out. */
public final class SpiritWaysHost {
    private static boolean loaded;

    private SpiritWaysHost() {
    }

    public static void main(String[] args) {
        load();
        MinecraftServer server = new MinecraftServer();
        ServerPlayer player = Minecraft.m_91087_().joinWorld(server, new GameProfile(UUID.randomUUID(), "Steve"));
        for (int i = 0; i < 20; i++) {
            server.tickServer();
            Minecraft.m_91087_().tick();
        }
        print("blocks", keys(ForgeRegistries.BLOCKS));
        print("items", keys(ForgeRegistries.ITEMS));
        print("block entity types", keys(ForgeRegistries.BLOCK_ENTITY_TYPES));
        print("entity types", keys(ForgeRegistries.ENTITY_TYPES));
        print("sounds", keys(ForgeRegistries.SOUND_EVENTS));
        print("particles", keys(ForgeRegistries.PARTICLE_TYPES));
        CreativeModeTab tab = ModCreativeTab.SPIRIT_WAYS.get();
        tab.buildContents(new CreativeModeTab.ItemDisplayParameters(false));
        print("creative tab " + tab.getDisplayName().getString(), tab.getDisplayItems().stream().map(ItemStack::toString).toList());
        print("packets", ModNetwork.CHANNEL.messageTypes().stream().map(Class::getSimpleName).toList());
        print("configs", ModLoadingContext.get().getConfigs().stream().map(c -> c.getType().toString()).toList());
        Minecraft mc = Minecraft.m_91087_();
        print("key mappings", mc.f_91066_.keyMappings.stream().map(KeyMapping::getName).toList());
        print("overlays", mc.guiOverlays.keySet().stream().map(Object::toString).toList());
        print("entity renderers", mc.entityRenderers.keySet().stream().map(t -> keyOf(ForgeRegistries.ENTITY_TYPES, t)).toList());
        print("block entity renderers", mc.blockEntityRenderers.keySet().stream().map(t -> keyOf(ForgeRegistries.BLOCK_ENTITY_TYPES, t)).toList());
        print("commands", server.getCommands().getDispatcher().getRoot().getChildren().stream().map(n -> n.getName()).toList());
        List<String> held = new ArrayList<>();
        for (ItemStack stack : player.m_150109_().f_35974_) {
            if (!stack.m_41619_()) {
                held.add(stack.toString());
            }
        }
        print("inventory of " + player.m_36316_().getName(), held);
        print("messages to " + player.m_36316_().getName(), player.getMessages().stream().map(c -> c.getString()).toList());
    }

    /**
     * Forge's part, once per process: the mod bus, the mod's constructor, the event subscribers, the
     * registration pass, capabilities, attributes, the setup events and the client registration events.
     */
    public static synchronized void load() {
        if (loaded) {
            return;
        }
        loaded = true;
        IEventBus modBus = FMLJavaModLoadingContext.get().getModEventBus();
        new SpiritWays();
        for (Class<?> type : modClasses()) {
            Mod.EventBusSubscriber sub = type.getAnnotation(Mod.EventBusSubscriber.class);
            // Only the dist is checked here; Forge also skips a subscriber whose modid names a
            // different mod.
            if (sub != null && List.of(sub.value()).contains(FMLEnvironment.dist)) {
                (sub.bus() == Mod.EventBusSubscriber.Bus.MOD ? modBus : MinecraftForge.EVENT_BUS).register(type);
            }
        }
        GameData.postRegisterEvents(modBus);
        modBus.post(new RegisterCapabilitiesEvent());
        Map<EntityType<? extends LivingEntity>, AttributeSupplier> attributes = new HashMap<>();
        modBus.post(new EntityAttributeCreationEvent(attributes));
        attributes.forEach(DefaultAttributes::put);
        modBus.post(new FMLCommonSetupEvent());
        if (FMLEnvironment.dist == Dist.CLIENT) {
            modBus.post(new FMLClientSetupEvent());
            Minecraft.m_91087_().postClientRegistryEvents(modBus, SpiritWays.MODID);
        }
    }

    /** Every class of the mod's package on the class path, as Forge's scan of the mod file finds them. */
    private static List<Class<?>> modClasses() {
        List<Class<?>> classes = new ArrayList<>();
        // Only classes under the package of SpiritWays are found; Forge's scan covers every class
        // in the mod file, whatever its package.
        for (String name : ResourceManager.listResources(SpiritWays.class.getPackageName().replace('.', '/'))) {
            if (name.endsWith(".class")) {
                try {
                    // Each class is loaded, without being initialised, so its annotation can be
                    // read; Forge reads annotations from the scanned class bytes without loading
                    // the classes.
                    classes.add(Class.forName(name.substring(0, name.length() - 6).replace('/', '.'), false,
                            SpiritWays.class.getClassLoader()));
                } catch (ClassNotFoundException e) {
                    throw new IllegalStateException("cannot load the mod's class " + name, e);
                }
            }
        }
        return classes;
    }

    private static <T> List<String> keys(IForgeRegistry<T> registry) {
        return registry.getValues().stream().map(v -> registry.getKey(v).toString())
                .filter(id -> id.startsWith(SpiritWays.MODID + ":")).toList();
    }

    private static <T> String keyOf(IForgeRegistry<T> registry, Object value) {
        @SuppressWarnings("unchecked") T typed = (T) value;
        return String.valueOf(registry.getKey(typed));
    }

    private static void print(String what, List<String> entries) {
        System.out.println(what + " (" + entries.size() + "): " + String.join(", ", entries));
    }
}
