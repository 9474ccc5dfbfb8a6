// Stand-in for the host API net.minecraftforge.fml.event.lifecycle.ParallelDispatchEvent; not the host's code.
package net.minecraftforge.fml.event.lifecycle;

import java.util.concurrent.CompletableFuture;

import net.minecraftforge.eventbus.api.Event;

/** A loading event whose thread-sensitive work is handed to the main thread; the stand-in has only that one. */
public class ParallelDispatchEvent extends Event {
    public CompletableFuture<Void> enqueueWork(Runnable work) {
        work.run();
        return CompletableFuture.completedFuture(null);
    }
}
