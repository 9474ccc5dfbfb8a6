// Stand-in for the host API net.minecraft.world.phys.Vec3; not the host's code.
package net.minecraft.world.phys;

/** An immutable point or motion vector with double coordinates. */
public class Vec3 {
    public static final Vec3 f_82478_ = new Vec3(0.0, 0.0, 0.0);

    public final double f_82479_;
    public final double f_82480_;
    public final double f_82481_;

    public Vec3(double x, double y, double z) {
        this.f_82479_ = x;
        this.f_82480_ = y;
        this.f_82481_ = z;
    }

    /** Squared distance to the given point. */
    public double m_82531_(double x, double y, double z) {
        double dx = x - f_82479_;
        double dy = y - f_82480_;
        double dz = z - f_82481_;
        return dx * dx + dy * dy + dz * dz;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof Vec3 v && Double.compare(v.f_82479_, f_82479_) == 0
                && Double.compare(v.f_82480_, f_82480_) == 0 && Double.compare(v.f_82481_, f_82481_) == 0;
    }

    @Override
    public int hashCode() {
        return java.util.Objects.hash(f_82479_, f_82480_, f_82481_);
    }

    @Override
    public String toString() {
        return "(" + f_82479_ + ", " + f_82480_ + ", " + f_82481_ + ")";
    }
}
