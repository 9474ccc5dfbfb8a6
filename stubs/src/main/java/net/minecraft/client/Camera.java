// Stand-in for the host API net.minecraft.client.Camera; not the host's code.
package net.minecraft.client;

import net.minecraft.world.phys.Vec3;

import org.joml.Quaternionf;

/** The viewpoint of a frame: a position and the rotation that faces the view. */
public class Camera {

    private final Vec3 position;
    private final Quaternionf rotation;

    /** Yaw and pitch in degrees, as an entity's. */
    public Camera(Vec3 position, float yaw, float pitch, float roll) {
        this.position = position;
        this.rotation = new Quaternionf().rotationYXZ(
                (float) Math.toRadians(-yaw), (float) Math.toRadians(pitch), (float) Math.toRadians(roll));
    }

    public Vec3 m_90583_() {
        return position;
    }

    public Quaternionf m_253121_() {
        return rotation;
    }
}
