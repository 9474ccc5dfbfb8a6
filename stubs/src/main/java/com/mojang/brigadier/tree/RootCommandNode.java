// Stand-in for the host API com.mojang.brigadier.tree.RootCommandNode; not the host's code.
package com.mojang.brigadier.tree;

import java.util.Map;

import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.suggestion.SuggestionsBuilder;

/** The nameless root holding the registered commands. */
public class RootCommandNode<S> extends CommandNode<S> {
    public RootCommandNode() {
        super(null, s -> true);
    }

    @Override
    public String getName() {
        return "";
    }

    @Override
    public boolean parse(StringReader reader, Map<String, Object> arguments) {
        return false;
    }

    @Override
    public void listSuggestions(CommandContext<S> context, SuggestionsBuilder builder) {
    }
}
