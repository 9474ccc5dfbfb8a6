// Stand-in for the host API software.bernie.geckolib.core.animation.RawAnimation; not the host's code.
package software.bernie.geckolib.core.animation;

import java.util.ArrayList;
import java.util.List;

/** A queue of named animations, each played once, looped, or held on its last frame. */
public final class RawAnimation {

    /** How a stage plays. */
    public enum LoopType {
        PLAY_ONCE,
        LOOP,
        HOLD_ON_LAST_FRAME
    }

    /** One queued animation. */
    public record Stage(String animationName, LoopType loopType) {}

    private final List<Stage> stages = new ArrayList<>();

    private RawAnimation() {}

    /** Starts an empty animation queue. */
    public static RawAnimation begin() {
        return new RawAnimation();
    }

    public RawAnimation thenPlay(String animationName) {
        return then(animationName, LoopType.PLAY_ONCE);
    }

    public RawAnimation thenLoop(String animationName) {
        return then(animationName, LoopType.LOOP);
    }

    public RawAnimation thenPlayAndHold(String animationName) {
        return then(animationName, LoopType.HOLD_ON_LAST_FRAME);
    }

    private RawAnimation then(String animationName, LoopType loopType) {
        stages.add(new Stage(animationName, loopType));
        return this;
    }

    @Override
    public String toString() {
        return "RawAnimation" + stages;
    }
}
