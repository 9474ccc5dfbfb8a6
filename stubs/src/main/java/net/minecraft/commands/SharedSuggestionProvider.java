// Stand-in for the host API net.minecraft.commands.SharedSuggestionProvider; not the host's code.
package net.minecraft.commands;

import java.util.Locale;
import java.util.concurrent.CompletableFuture;

import com.mojang.brigadier.suggestion.Suggestions;
import com.mojang.brigadier.suggestion.SuggestionsBuilder;

/** A command source that can answer permission checks, plus the shared completion helper. */
public interface SharedSuggestionProvider {
    boolean m_6761_(int level);

    /** Suggests each candidate that starts with the typed text (ignoring case). */
    static CompletableFuture<Suggestions> m_82970_(Iterable<String> candidates, SuggestionsBuilder builder) {
        String typed = builder.getRemaining().toLowerCase(Locale.ROOT);
        for (String candidate : candidates) {
            if (candidate.toLowerCase(Locale.ROOT).startsWith(typed)) builder.suggest(candidate);
        }
        return builder.buildFuture();
    }
}
