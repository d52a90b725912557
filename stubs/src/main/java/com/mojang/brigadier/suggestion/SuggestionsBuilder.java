// Replacement for Brigadier's SuggestionsBuilder: collects suggestions for the word being typed.
package com.mojang.brigadier.suggestion;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CompletableFuture;

public class SuggestionsBuilder {
    private final String remaining;
    private final List<String> result = new ArrayList<>();

    public SuggestionsBuilder(String input, int start) { this.remaining = input.substring(start); }

    public String getRemaining() { return remaining; }

    public SuggestionsBuilder suggest(String text) {
        // Drops repeats; Brigadier instead skips text equal to the typed remainder.
        if (!result.contains(text)) result.add(text);
        return this;
    }

    public CompletableFuture<Suggestions> buildFuture() { return CompletableFuture.completedFuture(new Suggestions(result)); }
}
