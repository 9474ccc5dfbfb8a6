// Stand-in for the host API software.bernie.geckolib.core.animation.AnimatableManager; not the host's code.
package software.bernie.geckolib.core.animation;

import java.util.LinkedHashMap;
import java.util.Map;

import software.bernie.geckolib.core.animatable.GeoAnimatable;

/** The animation controllers of one animatable instance, by name. */
public class AnimatableManager<T extends GeoAnimatable> {

    private final Map<String, AnimationController<T>> controllers = new LinkedHashMap<>();

    /** Collects the animatable's controllers through its registerControllers. */
    public AnimatableManager(GeoAnimatable animatable) {
        animatable.registerControllers(new ControllerRegistrar(this));
    }

    /** Runs every controller's predicate for the frame. */
    public void process(AnimationState<T> state) {
        controllers.values().forEach(controller -> controller.process(state));
    }

    /** What registerControllers adds controllers through. */
    public static final class ControllerRegistrar {
        private final AnimatableManager<?> manager;

        ControllerRegistrar(AnimatableManager<?> manager) {
            this.manager = manager;
        }

        @SuppressWarnings({"unchecked", "rawtypes"})
        public ControllerRegistrar add(AnimationController<?>... controllers) {
            for (AnimationController<?> controller : controllers) {
                if (manager.controllers.containsKey(controller.getName())) {
                    throw new IllegalArgumentException("duplicate animation controller " + controller.getName());
                }
                ((Map) manager.controllers).put(controller.getName(), controller);
            }
            return this;
        }
    }
}
