// Stand-in for the host API software.bernie.geckolib.core.object.PlayState; not the host's code.
package software.bernie.geckolib.core.object;

/** What a controller's predicate answers: keep playing, or stop. */
public enum PlayState {
    CONTINUE,
    STOP
}
