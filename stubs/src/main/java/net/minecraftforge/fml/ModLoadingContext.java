// Stand-in for the host API net.minecraftforge.fml.ModLoadingContext; not the host's code.
package net.minecraftforge.fml;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.minecraftforge.common.ForgeConfigSpec;
import net.minecraftforge.fml.config.ModConfig;

/** The context of the mod being loaded; keeps the configs it registers. */
public final class ModLoadingContext {
    private static final ModLoadingContext INSTANCE = new ModLoadingContext();

    private final List<ModConfig> configs = new ArrayList<>();

    private ModLoadingContext() {
    }

    public static ModLoadingContext get() {
        return INSTANCE;
    }

    public void registerConfig(ModConfig.Type type, ForgeConfigSpec spec) {
        configs.add(new ModConfig(type, spec));
    }

    /** The configs registered so far, in registration order. */
    public List<ModConfig> getConfigs() {
        return Collections.unmodifiableList(configs);
    }
}
