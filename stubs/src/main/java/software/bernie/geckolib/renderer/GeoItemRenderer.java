// Stand-in for the host API software.bernie.geckolib.renderer.GeoItemRenderer; not the host's code.
package software.bernie.geckolib.renderer;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.renderer.BlockEntityWithoutLevelRenderer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

import software.bernie.geckolib.core.animatable.GeoAnimatable;
import software.bernie.geckolib.model.GeoModel;

/** Item renderer for a GeckoLib model; every stack of the item shares one animation instance. */
public class GeoItemRenderer<T extends Item & GeoAnimatable> extends BlockEntityWithoutLevelRenderer
        implements GeoRenderer<T> {

    private final GeoModel<T> model;

    public GeoItemRenderer(GeoModel<T> model) {
        this.model = model;
    }

    @Override
    public GeoModel<T> getGeoModel() {
        return model;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void renderByItem(ItemStack stack, PoseStack poseStack, MultiBufferSource bufferSource,
                             int packedLight, int packedOverlay) {
        poseStack.m_85836_();
        poseStack.m_85837_(0.5, 0.5, 0.5);
        defaultRender(poseStack, (T) stack.m_41720_(), bufferSource, 0.0F, packedLight, 0L);
        poseStack.m_85849_();
    }
}
