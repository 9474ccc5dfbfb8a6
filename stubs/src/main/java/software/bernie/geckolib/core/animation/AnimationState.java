// Stand-in for the host API software.bernie.geckolib.core.animation.AnimationState; not the host's code.
package software.bernie.geckolib.core.animation;

import software.bernie.geckolib.core.animatable.GeoAnimatable;
import software.bernie.geckolib.core.object.PlayState;

/** What a controller's predicate sees for one frame; it sets the controller's animation through it. */
public class AnimationState<T extends GeoAnimatable> {

    private final T animatable;
    private final float partialTick;
    private AnimationController<T> controller;

    public AnimationState(T animatable, float partialTick) {
        this.animatable = animatable;
        this.partialTick = partialTick;
    }

    /** Points this state at the controller whose predicate is about to run. */
    AnimationState<T> withController(AnimationController<T> controller) {
        this.controller = controller;
        return this;
    }

    /** Sets the controller's animation and keeps it playing. */
    public PlayState setAndContinue(RawAnimation animation) {
        controller.setAnimation(animation);
        return PlayState.CONTINUE;
    }
}
