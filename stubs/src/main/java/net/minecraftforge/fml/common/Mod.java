// Stand-in for the host API net.minecraftforge.fml.common.Mod; not the host's code.
package net.minecraftforge.fml.common;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import net.minecraftforge.api.distmarker.Dist;

/** Marks the mod's entry class; the value is the mod id. */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface Mod {
    String value();

    /** Marks a class whose static {@code @SubscribeEvent} methods the loader registers on {@link #bus()}. */
    @Retention(RetentionPolicy.RUNTIME)
    @Target(ElementType.TYPE)
    @interface EventBusSubscriber {
        /** The physical sides on which the class is registered. */
        Dist[] value() default { Dist.CLIENT, Dist.DEDICATED_SERVER };

        String modid() default "";

        Bus bus() default Bus.FORGE;

        enum Bus {
            /** The game bus, {@code MinecraftForge.EVENT_BUS}. */
            FORGE,
            /** The mod's own bus, {@code FMLJavaModLoadingContext.get().getModEventBus()}. */
            MOD
        }
    }
}
