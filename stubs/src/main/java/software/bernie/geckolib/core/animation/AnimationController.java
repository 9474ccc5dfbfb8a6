// Stand-in for the host API software.bernie.geckolib.core.animation.AnimationController; not the host's code.
package software.bernie.geckolib.core.animation;

import org.jetbrains.annotations.Nullable;

import software.bernie.geckolib.core.animatable.GeoAnimatable;
import software.bernie.geckolib.core.object.PlayState;

/**
 * One named animation channel of an animatable. Each time it is processed its predicate runs and
 * chooses the animation; a STOP answer clears it. No keyframes are played or blended here, so the
 * transition time is not used.
 */
public class AnimationController<T extends GeoAnimatable> {

    /** The predicate: picks the animation for the frame. */
    @FunctionalInterface
    public interface AnimationStateHandler<A extends GeoAnimatable> {
        PlayState handle(AnimationState<A> state);
    }

    private final String name;
    private final AnimationStateHandler<T> stateHandler;
    @Nullable
    private RawAnimation currentAnimation;

    public AnimationController(T animatable, String name, int transitionTickTime,
                               AnimationStateHandler<T> stateHandler) {
        this.name = name;
        this.stateHandler = stateHandler;
    }

    public String getName() {
        return name;
    }

    /** Runs the predicate for the frame and returns its answer. */
    public PlayState process(AnimationState<T> state) {
        PlayState result = stateHandler.handle(state.withController(this));
        if (result == PlayState.STOP) {
            currentAnimation = null;
        }
        return result;
    }

    public void setAnimation(RawAnimation animation) {
        this.currentAnimation = animation;
    }

}
