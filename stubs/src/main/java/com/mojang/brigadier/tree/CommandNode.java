// Stand-in for the host API com.mojang.brigadier.tree.CommandNode; not the host's code.
package com.mojang.brigadier.tree;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

import com.mojang.brigadier.Command;
import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.suggestion.SuggestionsBuilder;

/** A node of the command tree: a literal word or an argument, with children. */
public abstract class CommandNode<S> {
    private final Map<String, CommandNode<S>> children = new LinkedHashMap<>();
    private final Predicate<S> requirement;
    private Command<S> command;

    protected CommandNode(Command<S> command, Predicate<S> requirement) {
        this.command = command;
        this.requirement = requirement;
    }

    public abstract String getName();

    public Command<S> getCommand() {
        return command;
    }

    public boolean canUse(S source) {
        return requirement.test(source);
    }

    /** Literal children first, then arguments, each in the order they were added. */
    public Collection<CommandNode<S>> getChildren() {
        List<CommandNode<S>> ordered = new ArrayList<>();
        for (CommandNode<S> child : children.values()) if (child instanceof LiteralCommandNode) ordered.add(child);
        for (CommandNode<S> child : children.values()) if (!(child instanceof LiteralCommandNode)) ordered.add(child);
        return ordered;
    }

    /** Adds the node; a node of the same name is merged (its children and command are taken over). */
    public void addChild(CommandNode<S> node) {
        CommandNode<S> existing = children.get(node.getName());
        if (existing == null) {
            children.put(node.getName(), node);
            return;
        }
        if (node.getCommand() != null) existing.command = node.getCommand();
        for (CommandNode<S> grandChild : node.getChildren()) existing.addChild(grandChild);
    }

    /**
     * Reads this node's token at the reader's cursor; returns false (cursor unspecified) when it
     * does not match, and stores an argument's value under its name.
     */
    public abstract boolean parse(StringReader reader, Map<String, Object> arguments) throws CommandSyntaxException;

    /** Adds this node's completions for the builder's remaining text. */
    public abstract void listSuggestions(CommandContext<S> context, SuggestionsBuilder builder)
            throws CommandSyntaxException;
}
