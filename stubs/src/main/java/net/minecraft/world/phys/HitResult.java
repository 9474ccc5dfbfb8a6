// Stand-in for the host API net.minecraft.world.phys.HitResult; not the host's code.
package net.minecraft.world.phys;

/** Where a ray or a click met something. */
public abstract class HitResult {
    private final Vec3 location;

    protected HitResult(Vec3 location) {
        this.location = location;
    }

}
