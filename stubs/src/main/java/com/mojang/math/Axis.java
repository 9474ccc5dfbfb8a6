// Stand-in for the host API com.mojang.math.Axis; not the host's code.
package com.mojang.math;

import org.joml.Quaternionf;

/** A rotation axis giving quaternions for angles in degrees. */
@FunctionalInterface
public interface Axis {
    Axis f_252436_ = angle -> new Quaternionf().rotationY(angle);
    Axis f_252403_ = angle -> new Quaternionf().rotationZ(angle);

    /** The rotation by the angle in radians. */
    Quaternionf rotation(float radians);

    default Quaternionf m_252977_(float degrees) {
        return rotation((float) Math.toRadians(degrees));
    }
}
