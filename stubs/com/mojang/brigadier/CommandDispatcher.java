// Stand-in for Brigadier's CommandDispatcher: walks the registered tree a space-separated word at a time.
package com.mojang.brigadier;

import com.mojang.brigadier.builder.ArgumentBuilder;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.suggestion.SuggestionsBuilder;

import java.util.ArrayList;
import java.util.List;

public class CommandDispatcher<S> {
    private final LiteralArgumentBuilder<S> root = new LiteralArgumentBuilder<>("");

    public void register(LiteralArgumentBuilder<S> command) {
        root.then(command);
    }

    /** Runs the command the input names; nothing runs when a word is unknown or does not parse. */
    public int execute(String input, S source) throws CommandSyntaxException {
        CommandContext<S> context = new CommandContext<>(source);
        // Takes the first child that accepts each word, in registration order, and stops at the
        // first refusal; Brigadier tries every relevant child and keeps the best parse.
        ArgumentBuilder<S, ?> node = walk(input.split(" ", -1), context);
        if (node.getCommand() == null) {
            throw new CommandSyntaxException("Incomplete command: " + input);
        }
        return node.getCommand().run(context);
    }

    /** The completions of the input's last word, the part after its last space. */
    public List<String> getCompletionSuggestions(String input, S source) throws CommandSyntaxException {
        int cut = input.lastIndexOf(' ');
        String partial = input.substring(cut + 1);
        CommandContext<S> context = new CommandContext<>(source);
        ArgumentBuilder<S, ?> node = cut < 0 ? root : walk(input.substring(0, cut).split(" ", -1), context);
        List<String> completions = new ArrayList<>();
        for (ArgumentBuilder<S, ?> child : node.getChildren()) {
            completions.addAll(child.suggest(context, new SuggestionsBuilder()));
        }
        completions.removeIf(completion -> !completion.startsWith(partial));
        return completions;
    }

    private ArgumentBuilder<S, ?> walk(String[] words, CommandContext<S> context) throws CommandSyntaxException {
        ArgumentBuilder<S, ?> node = root;
        for (String word : words) {
            ArgumentBuilder<S, ?> next = null;
            for (ArgumentBuilder<S, ?> child : node.getChildren()) {
                if (child.accepts(word, context)) {
                    next = child;
                    break;
                }
            }
            if (next == null) {
                throw new CommandSyntaxException("Unknown argument: '" + word + "'");
            }
            node = next;
        }
        return node;
    }
}
