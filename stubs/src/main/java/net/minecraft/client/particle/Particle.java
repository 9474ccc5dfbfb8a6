// Stand-in for the host API net.minecraft.client.particle.Particle; not the host's code.
package net.minecraft.client.particle;

import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.Camera;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.util.RandomSource;

/**
 * A client-side particle: moves by its speed, pulled by gravity and slowed by friction each tick,
 * and removes itself when its age reaches its lifetime. It does not collide with blocks here.
 */
public abstract class Particle {

    protected double xo;
    protected double yo;
    protected double zo;
    protected double x;
    protected double y;
    protected double z;
    /** Speed per tick. */
    protected double f_107215_;
    protected double f_107216_;
    protected double f_107217_;
    protected final RandomSource f_107223_ = RandomSource.create();
    /** Ticks lived. */
    protected int f_107224_;
    /** Ticks to live. */
    protected int f_107225_;
    /** Downward pull per tick, in units of 0.04 blocks/tick. */
    protected float f_107226_;
    /** Speed kept per tick. */
    protected float f_172258_ = 0.98F;
    /** Colour and alpha, 0..1. */
    protected float f_107227_ = 1.0F;
    protected float f_107228_ = 1.0F;
    protected float f_107229_ = 1.0F;
    protected float f_107230_ = 1.0F;
    private boolean removed;

    protected Particle(ClientLevel level, double x, double y, double z) {
        this.x = this.xo = x;
        this.y = this.yo = y;
        this.z = this.zo = z;
        this.f_107225_ = (int) (4.0F / (f_107223_.m_188501_() * 0.9F + 0.1F));
    }

    protected Particle(ClientLevel level, double x, double y, double z,
                       double xSpeed, double ySpeed, double zSpeed) {
        this(level, x, y, z);
        this.f_107215_ = xSpeed;
        this.f_107216_ = ySpeed;
        this.f_107217_ = zSpeed;
    }

    /** One tick: age, then gravity, movement and friction. */
    public void m_5989_() {
        xo = x;
        yo = y;
        zo = z;
        if (f_107224_++ >= f_107225_) {
            remove();
            return;
        }
        f_107216_ -= 0.04 * f_107226_;
        x += f_107215_;
        y += f_107216_;
        z += f_107217_;
        f_107215_ *= f_172258_;
        f_107216_ *= f_172258_;
        f_107217_ *= f_172258_;
    }

    /** How the particle is drawn. */
    public abstract ParticleRenderType m_7556_();

    /** Packed light the particle is drawn with; there is no light engine here, so full light. */
    public int m_6355_(float partialTicks) {
        return 0xF000F0;
    }

    /** Emits the particle's vertices as seen from the camera. */
    public abstract void render(VertexConsumer buffer, Camera camera, float partialTicks);

    public void remove() {
        removed = true;
    }

    public boolean isAlive() {
        return !removed;
    }
}
