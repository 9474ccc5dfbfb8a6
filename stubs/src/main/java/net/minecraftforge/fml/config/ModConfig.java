// Stand-in for the host API net.minecraftforge.fml.config.ModConfig; not the host's code.
package net.minecraftforge.fml.config;

import net.minecraftforge.common.ForgeConfigSpec;

/** One config a mod registered: its type and its spec. */
public class ModConfig {
    public enum Type {
        COMMON,
        CLIENT
    }

    private final Type type;
    private final ForgeConfigSpec spec;

    public ModConfig(Type type, ForgeConfigSpec spec) {
        this.type = type;
        this.spec = spec;
    }

    public Type getType() {
        return type;
    }

    public ForgeConfigSpec getSpec() {
        return spec;
    }
}
