// Stand-in for the host API net.minecraftforge.registries.ForgeRegistries; not the host's code.
package net.minecraftforge.registries;

import net.minecraft.core.particles.ParticleType;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.BlockEntityType;

/** The registries of the host's kinds of things. */
public final class ForgeRegistries {
    /** Blocks and items look up the vanilla constants too, which register themselves when loaded. */
    private static final Runnable VANILLA = () -> {
        load(Blocks.class);
        load(Items.class);
    };

    public static final IForgeRegistry<Block> BLOCKS = GameData.makeRegistry("block", VANILLA);
    public static final IForgeRegistry<Item> ITEMS = GameData.makeRegistry("item", VANILLA);
    /**
     * These four registries start empty and hold only what mods register, unlike Forge, where each
     * also holds the game's own entries.
     */
    public static final IForgeRegistry<BlockEntityType<?>> BLOCK_ENTITY_TYPES = GameData.makeRegistry("block_entity_type", () -> { });
    public static final IForgeRegistry<EntityType<?>> ENTITY_TYPES = GameData.makeRegistry("entity_type", () -> { });
    public static final IForgeRegistry<ParticleType<?>> PARTICLE_TYPES = GameData.makeRegistry("particle_type", () -> { });
    public static final IForgeRegistry<SoundEvent> SOUND_EVENTS = GameData.makeRegistry("sound_event", () -> { });

    private ForgeRegistries() {
    }

    private static void load(Class<?> type) {
        try {
            Class.forName(type.getName(), true, type.getClassLoader());
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }
}
