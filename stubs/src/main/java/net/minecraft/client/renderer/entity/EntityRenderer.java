// Stand-in for the host API net.minecraft.client.renderer.entity.EntityRenderer; not the host's code.
package net.minecraft.client.renderer.entity;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;

/** Draws one kind of entity; the base draws nothing itself (no name tags here). */
public abstract class EntityRenderer<T extends Entity> {

    protected final EntityRenderDispatcher f_114476_;
    /** Radius of the shadow under the entity. */
    protected float f_114477_;

    protected EntityRenderer(EntityRendererProvider.Context context) {
        this.f_114476_ = context.getEntityRenderDispatcher();
    }

    /** Draws the entity; the pose is at the entity's position. */
    public void m_7392_(T entity, float entityYaw, float partialTick, PoseStack poseStack,
                        MultiBufferSource bufferSource, int packedLight) {
    }

    /** The entity's texture. */
    public abstract ResourceLocation m_5478_(T entity);
}
