// Stand-in for the host API net.minecraftforge.client.event.RegisterGuiOverlaysEvent; not the host's code.
package net.minecraftforge.client.event;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.client.gui.overlay.IGuiOverlay;
import net.minecraftforge.eventbus.api.Event;

/**
 * Mod bus: HUD overlays join the ordered overlay map (drawn first to last). Ids get the
 * namespace the event was made for.
 */
public class RegisterGuiOverlaysEvent extends Event {

    private final Map<ResourceLocation, IGuiOverlay> overlays;
    private final String namespace;

    public RegisterGuiOverlaysEvent(Map<ResourceLocation, IGuiOverlay> overlays, String namespace) {
        this.overlays = overlays;
        this.namespace = namespace;
    }

    /** Draws the overlay right after {@code other}. */
    public void registerAbove(ResourceLocation other, String id, IGuiOverlay overlay) {
        List<Map.Entry<ResourceLocation, IGuiOverlay>> entries = new ArrayList<>(overlays.entrySet());
        int at = entries.size();
        for (int i = 0; i < entries.size(); i++) {
            if (entries.get(i).getKey().equals(other)) at = i + 1;
        }
        entries.add(at, Map.entry(new ResourceLocation(namespace, id), overlay));
        overlays.clear();
        entries.forEach(e -> overlays.put(e.getKey(), e.getValue()));
    }

    /** Draws the overlay after every other. */
    public void registerAboveAll(String id, IGuiOverlay overlay) {
        overlays.put(new ResourceLocation(namespace, id), overlay);
    }
}
