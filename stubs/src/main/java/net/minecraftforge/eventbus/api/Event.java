// Stand-in for the host API net.minecraftforge.eventbus.api.Event; not the host's code.
package net.minecraftforge.eventbus.api;

/** Base of everything posted on an {@link IEventBus}. Cancelable events override {@link #isCancelable()}. */
public class Event {
    private boolean canceled;

    public boolean isCancelable() {
        return false;
    }

    public boolean isCanceled() {
        return canceled;
    }

    public void setCanceled(boolean cancel) {
        if (!isCancelable()) {
            throw new UnsupportedOperationException("Attempted to cancel a non-cancelable event: " + getClass().getName());
        }
        canceled = cancel;
    }
}
