// Stand-in for the host API com.mojang.brigadier.arguments.StringArgumentType; not the host's code.
package com.mojang.brigadier.arguments;

import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

/** A string argument; the stand-in has the single-word kind. */
public final class StringArgumentType implements ArgumentType<String> {
    private StringArgumentType() {
    }

    public static StringArgumentType word() {
        return new StringArgumentType();
    }

    public static String getString(CommandContext<?> context, String name) {
        return context.getArgument(name, String.class);
    }

    @Override
    public String parse(StringReader reader) throws CommandSyntaxException {
        String word = reader.readUnquotedString();
        if (word.isEmpty()) throw new CommandSyntaxException("Expected a word at position " + reader.getCursor());
        return word;
    }
}
