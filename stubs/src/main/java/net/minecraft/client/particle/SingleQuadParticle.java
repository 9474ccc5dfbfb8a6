// Stand-in for the host API net.minecraft.client.particle.SingleQuadParticle; not the host's code.
package net.minecraft.client.particle;

import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.Camera;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.world.phys.Vec3;

import org.joml.Matrix4f;
import org.joml.Vector3f;

/** A particle drawn as one square facing the camera. */
public abstract class SingleQuadParticle extends Particle {

    private static final Matrix4f IDENTITY = new Matrix4f();

    /** Half the side of the square, in blocks. */
    protected float f_107663_ = 0.1F * (f_107223_.m_188501_() * 0.5F + 0.5F) * 2.0F;

    protected SingleQuadParticle(ClientLevel level, double x, double y, double z,
                                 double xSpeed, double ySpeed, double zSpeed) {
        super(level, x, y, z, xSpeed, ySpeed, zSpeed);
    }

    @Override
    public void render(VertexConsumer buffer, Camera camera, float partialTicks) {
        Vec3 cam = camera.m_90583_();
        float px = (float) (xo + (x - xo) * partialTicks - cam.f_82479_);
        float py = (float) (yo + (y - yo) * partialTicks - cam.f_82480_);
        float pz = (float) (zo + (z - zo) * partialTicks - cam.f_82481_);
        int light = m_6355_(partialTicks);
        float[][] corners = {{-1, -1, getU1(), getV1()}, {-1, 1, getU1(), getV0()},
                {1, 1, getU0(), getV0()}, {1, -1, getU0(), getV1()}};
        for (float[] c : corners) {
            // Unlike the game's quad, the square never turns by a particle roll, and it is scaled
            // by the size field directly rather than through a per-frame size method a subclass
            // can override.
            Vector3f corner = new Vector3f(c[0], c[1], 0.0F).rotate(camera.m_253121_()).mul(f_107663_);
            buffer.m_252986_(IDENTITY, px + corner.x, py + corner.y, pz + corner.z)
                    .m_7421_(c[2], c[3])
                    .m_85950_(f_107227_, f_107228_, f_107229_, f_107230_)
                    .m_85969_(light);
            buffer.m_5752_();
        }
    }

    protected abstract float getU0();

    protected abstract float getU1();

    protected abstract float getV0();

    protected abstract float getV1();
}
