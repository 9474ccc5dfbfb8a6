// Stand-in for the host API net.minecraft.client.renderer.entity.EntityRendererProvider; not the host's code.
package net.minecraft.client.renderer.entity;

import net.minecraft.world.entity.Entity;

/** Makes the renderer of an entity type. */
@FunctionalInterface
public interface EntityRendererProvider<T extends Entity> {

    EntityRenderer<T> create(Context context);

    /** What an entity renderer may use. */
    class Context {
        private final EntityRenderDispatcher entityRenderDispatcher;

        public Context(EntityRenderDispatcher entityRenderDispatcher) {
            this.entityRenderDispatcher = entityRenderDispatcher;
        }

        public EntityRenderDispatcher getEntityRenderDispatcher() {
            return entityRenderDispatcher;
        }
    }
}
