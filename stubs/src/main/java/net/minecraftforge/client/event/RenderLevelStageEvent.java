// Stand-in for the host API net.minecraftforge.client.event.RenderLevelStageEvent; not the host's code.
package net.minecraftforge.client.event;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.Camera;
import net.minecraftforge.eventbus.api.Event;

/** Fired once per stage while the world is drawn. */
public class RenderLevelStageEvent extends Event {

    public enum Stage {
        AFTER_SOLID_BLOCKS, AFTER_PARTICLES
    }

    private final Stage stage;
    private final PoseStack poseStack;
    private final Camera camera;

    public RenderLevelStageEvent(Stage stage, PoseStack poseStack, Camera camera) {
        this.stage = stage;
        this.poseStack = poseStack;
        this.camera = camera;
    }

    public Stage getStage() {
        return stage;
    }

    public PoseStack getPoseStack() {
        return poseStack;
    }

    public Camera getCamera() {
        return camera;
    }
}
