// Stand-in for the host API net.minecraft.client.particle.ParticleEngine; not the host's code.
package net.minecraft.client.particle;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.Camera;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.renderer.texture.TextureAtlasSprite;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.particles.ParticleType;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraftforge.registries.ForgeRegistries;

import org.jetbrains.annotations.Nullable;

/**
 * The client's live particles. Each registered type gets its sprite set from
 * {@code assets/<ns>/particles/<name>.json} ("textures" list; the load fails without one),
 * the sprites laid side by side in one atlas row.
 */
public class ParticleEngine {

    /** Makes a particle type's provider from its sprite set. */
    @FunctionalInterface
    public interface SpriteParticleRegistration<T extends ParticleOptions> {
        ParticleProvider<T> create(SpriteSet sprites);
    }

    private final Map<ParticleType<?>, ParticleProvider<?>> providers = new HashMap<>();
    private final List<Particle> particles = new ArrayList<>();

    /** Builds every registered provider with its type's sprites. */
    public ParticleEngine(Map<ParticleType<?>, SpriteParticleRegistration<?>> registrations) {
        registrations.forEach((type, registration) -> providers.put(type, registration.create(loadSprites(type))));
    }

    /** Makes a particle through its type's provider and keeps it; null when the type has none. */
    @Nullable
    @SuppressWarnings("unchecked")
    public <T extends ParticleOptions> Particle createParticle(T options, ClientLevel level, double x, double y,
                                                               double z, double xSpeed, double ySpeed, double zSpeed) {
        ParticleProvider<T> provider = (ParticleProvider<T>) providers.get(options.getType());
        if (provider == null) {
            return null;
        }
        Particle particle = provider.m_6966_(options, level, x, y, z, xSpeed, ySpeed, zSpeed);
        if (particle != null) {
            particles.add(particle);
        }
        return particle;
    }

    /** Ticks every particle and drops the ones that removed themselves. */
    public void tick() {
        for (Particle particle : new ArrayList<>(particles)) {
            particle.m_5989_();
        }
        particles.removeIf(particle -> !particle.isAlive());
    }

    /** Draws every live particle into the buffer. */
    public void render(VertexConsumer buffer, Camera camera, float partialTicks) {
        for (Particle particle : particles) {
            particle.render(buffer, camera, partialTicks);
        }
    }

    public List<Particle> particles() {
        return Collections.unmodifiableList(particles);
    }

    private static SpriteSet loadSprites(ParticleType<?> type) {
        List<ResourceLocation> names = new ArrayList<>();
        ResourceLocation key = ForgeRegistries.PARTICLE_TYPES.getKey(type);
        if (key != null) {
            String path = "assets/" + key.m_135827_() + "/particles/" + key.m_135815_() + ".json";
            try {
                JsonObject json = ResourceManager.readJson(path);
                if (json != null) {
                    for (JsonElement texture : json.getAsJsonArray("textures")) {
                        names.add(new ResourceLocation(texture.getAsString()));
                    }
                }
            } catch (Exception e) {
                throw new IllegalStateException("bad particle definition " + path, e);
            }
        }
        if (names.isEmpty()) {
            throw new IllegalStateException("Missing texture list for particle " + key);
        }
        List<TextureAtlasSprite> sprites = new ArrayList<>();
        float width = 1.0F / names.size();
        for (int i = 0; i < names.size(); i++) {
            sprites.add(new TextureAtlasSprite(names.get(i), i * width, (i + 1) * width, 0.0F, 1.0F));
        }
        return random -> sprites.get(random.m_188503_(sprites.size()));
    }
}
