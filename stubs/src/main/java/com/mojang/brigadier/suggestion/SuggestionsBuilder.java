// Stand-in for the host API com.mojang.brigadier.suggestion.SuggestionsBuilder; not the host's code.
package com.mojang.brigadier.suggestion;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.CompletableFuture;

/** Collects completions for the part of the input from {@code start} on. */
public class SuggestionsBuilder {
    private final String input;
    private final int start;
    private final List<String> texts = new ArrayList<>();

    public SuggestionsBuilder(String input, int start) {
        this.input = input;
        this.start = start;
    }

    public int getStart() {
        return start;
    }

    /** The partly typed word being completed. */
    public String getRemaining() {
        return input.substring(start);
    }

    public String getRemainingLowerCase() {
        return getRemaining().toLowerCase(Locale.ROOT);
    }

    /** Adds a completion; repeats and the text already typed in full are skipped. */
    public SuggestionsBuilder suggest(String text) {
        if (!text.equals(getRemaining()) && !texts.contains(text)) texts.add(text);
        return this;
    }

    public Suggestions build() {
        return new Suggestions(start, texts);
    }

    public CompletableFuture<Suggestions> buildFuture() {
        return CompletableFuture.completedFuture(build());
    }
}
