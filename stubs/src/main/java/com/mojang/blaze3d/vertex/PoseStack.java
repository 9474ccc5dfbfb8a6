// Stand-in for the host API com.mojang.blaze3d.vertex.PoseStack; not the host's code.
package com.mojang.blaze3d.vertex;

import java.util.ArrayDeque;
import java.util.Deque;

import org.joml.Matrix3f;
import org.joml.Matrix4f;
import org.joml.Quaternionf;

/** A stack of poses (position matrix + normal matrix); the top one is the current pose. */
public class PoseStack {

    private final Deque<Pose> poses = new ArrayDeque<>();

    public PoseStack() {
        poses.addLast(new Pose(new Matrix4f(), new Matrix3f()));
    }

    /** Moves the current pose. */
    public void m_85837_(double x, double y, double z) {
        poses.getLast().pose.translate((float) x, (float) y, (float) z);
    }

    /** Scales the current pose; normals get the inverse scale, kept at unit length overall. */
    public void m_85841_(float x, float y, float z) {
        Pose pose = poses.getLast();
        pose.pose.scale(x, y, z);
        if (x == y && y == z) {
            if (x < 0) {
                pose.normal.scale(-1.0F);
            }
            return;
        }
        float ix = 1.0F / x;
        float iy = 1.0F / y;
        float iz = 1.0F / z;
        float unit = (float) (1.0 / Math.cbrt(ix * iy * iz));
        pose.normal.scale(unit * ix, unit * iy, unit * iz);
    }

    /** Rotates the current pose. */
    public void m_252781_(Quaternionf rotation) {
        Pose pose = poses.getLast();
        pose.pose.rotate(rotation);
        pose.normal.rotate(rotation);
    }

    /** Pushes a copy of the current pose. */
    public void m_85836_() {
        Pose top = poses.getLast();
        poses.addLast(new Pose(new Matrix4f(top.pose), new Matrix3f(top.normal)));
    }

    /** Pops the current pose; the root pose cannot be popped. */
    public void m_85849_() {
        if (poses.size() == 1) {
            throw new IllegalStateException("PoseStack: pop without a matching push");
        }
        poses.removeLast();
    }

    /** The current pose. */
    public Pose m_85850_() {
        return poses.getLast();
    }

    /** True when only the root pose is left, i.e. every push had its pop. */
    public boolean clear() {
        return poses.size() == 1;
    }

    /** A position matrix with its normal matrix. */
    public static final class Pose {
        private final Matrix4f pose;
        private final Matrix3f normal;

        Pose(Matrix4f pose, Matrix3f normal) {
            this.pose = pose;
            this.normal = normal;
        }

        public Matrix4f m_252922_() {
            return pose;
        }

        public Matrix3f m_252943_() {
            return normal;
        }
    }
}
