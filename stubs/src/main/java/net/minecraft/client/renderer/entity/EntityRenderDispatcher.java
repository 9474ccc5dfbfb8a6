// Stand-in for the host API net.minecraft.client.renderer.entity.EntityRenderDispatcher; not the host's code.
package net.minecraft.client.renderer.entity;


import org.joml.Quaternionf;

/** Holds what entity and block entity renderers share for a frame: the camera orientation. */
public class EntityRenderDispatcher {

    private final Quaternionf cameraOrientation = new Quaternionf();

    /** The camera's rotation, turning a quad in the XY plane to face the camera. */
    public Quaternionf m_253208_() {
        return cameraOrientation;
    }
}
