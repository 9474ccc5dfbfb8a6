// Stand-in for the host API net.minecraft.ResourceLocationException; not the host's code.
package net.minecraft;

/** Thrown for a resource location with characters outside its allowed set. */
public class ResourceLocationException extends RuntimeException {
    public ResourceLocationException(String message) {
        super(message);
    }
}
