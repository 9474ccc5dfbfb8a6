// Stand-in for the host API com.mojang.brigadier.tree.LiteralCommandNode; not the host's code.
package com.mojang.brigadier.tree;

import java.util.Locale;
import java.util.Map;
import java.util.function.Predicate;

import com.mojang.brigadier.Command;
import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.suggestion.SuggestionsBuilder;

/** A fixed word. */
public class LiteralCommandNode<S> extends CommandNode<S> {
    /**
     * Matches only a whole unquoted word, so a literal with other characters never matches;
     * Brigadier compares the literal's raw characters.
     */
    private final String literal;

    public LiteralCommandNode(String literal, Command<S> command, Predicate<S> requirement) {
        super(command, requirement);
        this.literal = literal;
    }

    @Override
    public String getName() {
        return literal;
    }

    @Override
    public boolean parse(StringReader reader, Map<String, Object> arguments) {
        return reader.readUnquotedString().equals(literal);
    }

    @Override
    public void listSuggestions(CommandContext<S> context, SuggestionsBuilder builder) {
        if (literal.toLowerCase(Locale.ROOT).startsWith(builder.getRemainingLowerCase())) builder.suggest(literal);
    }
}
