// Stand-in for the host API net.minecraft.world.phys.shapes.CollisionContext; not the host's code.
package net.minecraft.world.phys.shapes;

/** Who is asking for a collision shape; the stand-in has only the anonymous context. */
public interface CollisionContext {
    CollisionContext EMPTY = new CollisionContext() {
    };

    static CollisionContext empty() {
        return EMPTY;
    }
}
