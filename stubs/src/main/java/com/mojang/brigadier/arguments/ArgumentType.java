// Stand-in for the host API com.mojang.brigadier.arguments.ArgumentType; not the host's code.
package com.mojang.brigadier.arguments;

import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

/** Parses one argument value from the command line. */
public interface ArgumentType<T> {
    T parse(StringReader reader) throws CommandSyntaxException;
}
