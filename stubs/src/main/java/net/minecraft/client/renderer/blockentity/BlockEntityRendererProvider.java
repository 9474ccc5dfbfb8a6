// Stand-in for the host API net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider; not the host's code.
package net.minecraft.client.renderer.blockentity;

import net.minecraft.client.renderer.entity.EntityRenderDispatcher;
import net.minecraft.world.level.block.entity.BlockEntity;

/** Makes the renderer of a block entity type. */
@FunctionalInterface
public interface BlockEntityRendererProvider<T extends BlockEntity> {

    BlockEntityRenderer<T> create(Context context);

    /** What a block entity renderer may use. */
    class Context {
        private final EntityRenderDispatcher entityRenderer;

        public Context(EntityRenderDispatcher entityRenderer) {
            this.entityRenderer = entityRenderer;
        }

        public EntityRenderDispatcher m_234446_() {
            return entityRenderer;
        }
    }
}
