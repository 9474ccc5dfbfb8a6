/*
 * Creates a textured particle that gets a random size, tint and lifetime at spawn. It rises
 * against reversed gravity, slows quickly, updates its sprite each tick, and fades its alpha over
 * the last third of its life. It is always drawn at full brightness, whatever the world light.
 * Provider builds one per spawn call and passes the spawn velocity through.
 */
package ru.ixbetor.spiritway.client.particle;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.particle.Particle;
import net.minecraft.client.particle.ParticleProvider;
import net.minecraft.client.particle.ParticleRenderType;
import net.minecraft.client.particle.SpriteSet;
import net.minecraft.client.particle.TextureSheetParticle;
import net.minecraft.core.particles.SimpleParticleType;

import org.jetbrains.annotations.Nullable;

import ru.ixbetor.spiritway.client.render.GlowQuad;

/**
 * Тёплая руна / искра: всплывает вверх и тает в последней трети жизни.
 */
public class SpiritRuneParticle extends TextureSheetParticle {

    private final SpriteSet sprites;

    protected SpiritRuneParticle(ClientLevel level, double x, double y, double z,
                                 double vx, double vy, double vz, SpriteSet sprites) {
        // Zero velocity is passed to the base class, and the real velocity is set from scaled
        // input just below.
        super(level, x, y, z, 0, 0, 0);
        this.sprites = sprites;
        // Spawn velocity is cut to a fifth, and the vertical part gets an extra 0.02 of lift.
        this.f_107215_ = vx * 0.2;
        this.f_107216_ = vy * 0.2 + 0.02;
        this.f_107217_ = vz * 0.2;
        // Lifetime is 24 plus a random 0..19, so 24 to 43 ticks.
        this.f_107225_ = 24 + this.f_107223_.m_188503_(20);
        // Size is scaled by a random factor from 0.7 to 1.1.
        this.f_107663_ *= 0.7F + this.f_107223_.m_188501_() * 0.4F;
        this.f_107226_ = -0.008F;               // всплывает
        this.f_172258_ = 0.94F;                 // быстро тормозит
        // лёгкий случайный разброс цвета
        this.f_107227_ = 0.72F + this.f_107223_.m_188501_() * 0.25F;
        this.f_107228_ = 0.58F + this.f_107223_.m_188501_() * 0.20F;
        this.f_107229_ = 1.0F;
        m_108339_(sprites);
    }

    @Override
    public void m_5989_() {
        super.m_5989_();
        // Runs after the base tick so the sprite matches the age it has just advanced.
        m_108339_(sprites);
        // Угасание в последней трети жизни
        float t = (float) this.f_107224_ / (float) this.f_107225_;
        // Example: lifetime 30 at age 25 gives t ≈ 0.833 and alpha ≈ 1 − 0.173 / 0.34 ≈ 0.49; at t
        // = 1 alpha reaches 0.
        if (t > 0.66F) {
            this.f_107230_ = 1.0F - (t - 0.66F) / 0.34F;
        } else {
            this.f_107230_ = 1.0F;
        }
    }

    @Override
    public ParticleRenderType m_7556_() {
        return ParticleRenderType.f_107431_;
    }

    @Override
    public int m_6355_(float partialTicks) {
        return GlowQuad.FULLBRIGHT;        // full-bright: руна «светится» сама
    }

    public record Provider(SpriteSet sprites) implements ParticleProvider<SimpleParticleType> {
        @Nullable
        @Override
        public Particle m_6966_(SimpleParticleType type, ClientLevel level,
                                double x, double y, double z,
                                double vx, double vy, double vz) {
            return new SpiritRuneParticle(level, x, y, z, vx, vy, vz, sprites);
        }
    }
}
