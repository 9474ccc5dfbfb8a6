// Stand-in for the host API net.minecraft.world.phys.shapes.VoxelShape; not the host's code.
package net.minecraft.world.phys.shapes;

import java.util.List;

import net.minecraft.world.phys.AABB;

/** A block shape: a union of boxes in block-local coordinates (0..1). */
public class VoxelShape {
    private final List<AABB> boxes;

    VoxelShape(List<AABB> boxes) {
        this.boxes = List.copyOf(boxes);
    }

    public boolean m_83281_() {
        return boxes.isEmpty();
    }

    public List<AABB> toAabbs() {
        return boxes;
    }
}
