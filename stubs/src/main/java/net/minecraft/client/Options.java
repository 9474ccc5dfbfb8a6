// Stand-in for the host API net.minecraft.client.Options; not the host's code.
package net.minecraft.client;

import java.util.ArrayList;
import java.util.List;

import org.lwjgl.glfw.GLFW;

/** Game options: HUD flags, render distance and the key bindings the keyboard drives. */
public class Options {

    public final KeyMapping f_92085_ = new KeyMapping("key.forward", GLFW.GLFW_KEY_W, "key.categories.movement");
    public final KeyMapping f_92086_ = new KeyMapping("key.left", GLFW.GLFW_KEY_A, "key.categories.movement");
    public final KeyMapping f_92087_ = new KeyMapping("key.back", GLFW.GLFW_KEY_S, "key.categories.movement");
    public final KeyMapping f_92088_ = new KeyMapping("key.right", GLFW.GLFW_KEY_D, "key.categories.movement");
    /** Every binding; mods add theirs through RegisterKeyMappingsEvent. */
    public final List<KeyMapping> keyMappings = new ArrayList<>(List.of(f_92085_, f_92086_, f_92087_, f_92088_));

    /** HUD hidden (F1). */
    public boolean f_92062_;
    /** Debug screen shown (F3). */
    public boolean f_92063_;

    private final OptionInstance<Integer> renderDistance = new OptionInstance<>(12);

    public OptionInstance<Integer> m_231984_() {
        return renderDistance;
    }

    /** Opacity of the box behind world text: the given default while it is limited to chat. */
    public float m_92141_(float defaultOpacity) {
        return defaultOpacity;
    }
}
