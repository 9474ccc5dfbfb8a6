// Stand-in for the host API com.mojang.brigadier.CommandDispatcher; not the host's code.
package com.mojang.brigadier;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.CompletableFuture;

import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.suggestion.Suggestions;
import com.mojang.brigadier.suggestion.SuggestionsBuilder;
import com.mojang.brigadier.tree.CommandNode;
import com.mojang.brigadier.tree.LiteralCommandNode;
import com.mojang.brigadier.tree.RootCommandNode;

/**
 * The command tree. A line (without a leading slash) is split at single spaces; each word is
 * matched against the children the source may use (literals first), and the command of the last
 * node runs. Completion walks the finished words and asks the children for the last partial one.
 */
public class CommandDispatcher<S> {
    private final RootCommandNode<S> root = new RootCommandNode<>();

    public RootCommandNode<S> getRoot() {
        return root;
    }

    public LiteralCommandNode<S> register(LiteralArgumentBuilder<S> command) {
        LiteralCommandNode<S> node = command.build();
        root.addChild(node);
        return node;
    }

    public int execute(String input, S source) throws CommandSyntaxException {
        StringReader reader = new StringReader(input);
        Map<String, Object> arguments = new HashMap<>();
        CommandNode<S> node = root;
        while (reader.canRead()) {
            if (node != root) {
                if (reader.peek() != ' ') {
                    throw new CommandSyntaxException("Expected whitespace to end one argument, but found trailing data at position "
                            + reader.getCursor() + ": " + input);
                }
                reader.skip();
            }
            node = step(node, reader, arguments, source, input);
        }
        if (node.getCommand() == null) {
            throw new CommandSyntaxException("Unknown or incomplete command: " + input);
        }
        return node.getCommand().run(new CommandContext<>(source, arguments));
    }

    /** The child of {@code node} that reads the next word, or an error naming the position. */
    private CommandNode<S> step(CommandNode<S> node, StringReader reader, Map<String, Object> arguments, S source,
                                String input) throws CommandSyntaxException {
        int start = reader.getCursor();
        CommandSyntaxException argumentError = null;
        for (CommandNode<S> child : node.getChildren()) {
            if (!child.canUse(source)) continue;
            reader.setCursor(start);
            Map<String, Object> parsed = new HashMap<>(arguments);
            try {
                if (child.parse(reader, parsed) && (!reader.canRead() || reader.peek() == ' ')) {
                    arguments.putAll(parsed);
                    return child;
                }
            } catch (CommandSyntaxException e) {
                argumentError = e;
            }
        }
        if (argumentError != null) throw argumentError;
        throw new CommandSyntaxException((node == root ? "Unknown command" : "Incorrect argument for command")
                + " at position " + start + ": " + input);
    }

    /** Completions for the last (possibly empty) word of a partly typed line. */
    public CompletableFuture<Suggestions> getCompletionSuggestions(String input, S source) {
        StringReader reader = new StringReader(input);
        Map<String, Object> arguments = new HashMap<>();
        CommandNode<S> node = root;
        int wordStart = 0;
        while (input.indexOf(' ', wordStart) >= 0) {
            try {
                reader.setCursor(wordStart);
                node = step(node, reader, arguments, source, input);
            } catch (CommandSyntaxException e) {
                return Suggestions.empty();
            }
            if (!reader.canRead()) return Suggestions.empty();
            wordStart = reader.getCursor() + 1;
        }
        SuggestionsBuilder builder = new SuggestionsBuilder(input, wordStart);
        CommandContext<S> context = new CommandContext<>(source, arguments);
        for (CommandNode<S> child : node.getChildren()) {
            if (!child.canUse(source)) continue;
            try {
                child.listSuggestions(context, builder);
            } catch (CommandSyntaxException ignored) {
                // a failing provider offers nothing
            }
        }
        return builder.buildFuture();
    }
}
