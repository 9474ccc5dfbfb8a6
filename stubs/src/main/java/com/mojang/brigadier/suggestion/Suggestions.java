// Stand-in for the host API com.mojang.brigadier.suggestion.Suggestions; not the host's code.
package com.mojang.brigadier.suggestion;

import java.util.List;
import java.util.concurrent.CompletableFuture;

/** Completions for the word starting at {@code start} of a command line. */
public class Suggestions {
    private final int start;
    private final List<String> texts;

    public Suggestions(int start, List<String> texts) {
        this.start = start;
        this.texts = List.copyOf(texts);
    }

    public static CompletableFuture<Suggestions> empty() {
        return CompletableFuture.completedFuture(new Suggestions(0, List.of()));
    }

    /** Where the completed word starts in the command line. */
    public int getStart() {
        return start;
    }

    /** The suggested words, in the order they were offered, without repeats. */
    public List<String> getList() {
        return texts;
    }

    public boolean isEmpty() {
        return texts.isEmpty();
    }

    @Override
    public String toString() {
        return "Suggestions{start=" + start + ", " + texts + "}";
    }
}
