// Stand-in for the host API com.mojang.brigadier.exceptions.CommandSyntaxException; not the host's code.
package com.mojang.brigadier.exceptions;

/** A command line that cannot be parsed or run. */
public class CommandSyntaxException extends Exception {
    public CommandSyntaxException(String message) {
        super(message);
    }
}
