// Replacement for Brigadier's CommandDispatcher: splits the input on spaces, walks literal and argument nodes
// (leaving out those whose requirement fails), parses arguments and runs the command of the node it ends on.
package com.mojang.brigadier;

import com.mojang.brigadier.builder.ArgumentBuilder;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.builder.RequiredArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.suggestion.SuggestionProvider;
import com.mojang.brigadier.suggestion.Suggestions;
import com.mojang.brigadier.suggestion.SuggestionsBuilder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CompletableFuture;

public class CommandDispatcher<S> {
    private final List<ArgumentBuilder<S, ?>> roots = new ArrayList<>();

    public void register(LiteralArgumentBuilder<S> command) { roots.add(command); }

    public int execute(String input, S source) throws CommandSyntaxException {
        // Trims the input and splits on runs of spaces, so extra spaces are ignored; Brigadier
        // reads exactly one space between words and fails on a doubled one.
        String[] tokens = input.trim().split(" +");
        Map<String, Object> args = new HashMap<>();
        List<ArgumentBuilder<S, ?>> children = roots;
        ArgumentBuilder<S, ?> node = null;
        for (String token : tokens) {
            node = step(children, token, source, args, input);
            children = node.getChildren();
        }
        if (node == null || node.getCommand() == null) {
            throw new CommandSyntaxException("Unknown or incomplete command: " + input);
        }
        return node.getCommand().run(new CommandContext<>(source, args));
    }

    /** Suggestions for the last, partly typed word of the input. */
    public CompletableFuture<Suggestions> getCompletionSuggestions(String input, S source) throws CommandSyntaxException {
        // Takes the raw input string, where Brigadier's getCompletionSuggestions takes the
        // ParseResults of a parse; here the words before the last space are walked again with
        // step.
        int start = input.lastIndexOf(' ') + 1;
        String[] done = input.substring(0, start).trim().split(" +");
        Map<String, Object> args = new HashMap<>();
        List<ArgumentBuilder<S, ?>> children = roots;
        if (start > 0) {
            for (String token : done) children = step(children, token, source, args, input).getChildren();
        }
        SuggestionsBuilder builder = new SuggestionsBuilder(input, start);
        for (ArgumentBuilder<S, ?> child : children) {
            if (!child.getRequirement().test(source)) continue;
            if (child instanceof LiteralArgumentBuilder<?> literal) {
                if (literal.getLiteral().startsWith(builder.getRemaining())) builder.suggest(literal.getLiteral());
            } else if (child instanceof RequiredArgumentBuilder<?, ?> argument && argument.getSuggestionsProvider() != null) {
                @SuppressWarnings("unchecked")
                SuggestionProvider<S> provider = (SuggestionProvider<S>) argument.getSuggestionsProvider();
                provider.getSuggestions(new CommandContext<>(source, args), builder);
            }
        }
        return builder.buildFuture();
    }

    private ArgumentBuilder<S, ?> step(List<ArgumentBuilder<S, ?>> children, String token, S source,
                                       Map<String, Object> args, String input) throws CommandSyntaxException {
        CommandSyntaxException argumentError = null;
        for (ArgumentBuilder<S, ?> child : children) {
            if (!child.getRequirement().test(source)) continue;
            if (child instanceof LiteralArgumentBuilder<?> literal && literal.getLiteral().equals(token)) return child;
        }
        for (ArgumentBuilder<S, ?> child : children) {
            if (!child.getRequirement().test(source) || !(child instanceof RequiredArgumentBuilder<?, ?> argument)) continue;
            try {
                args.put(argument.getName(), argument.getType().parse(token));
                return child;
            } catch (CommandSyntaxException e) {
                argumentError = e;
            }
        }
        if (argumentError != null) throw argumentError;
        throw new CommandSyntaxException("Unknown or incomplete command: " + input);
    }
}
