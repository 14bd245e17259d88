// Stand-in for Brigadier's ArgumentBuilder; here a builder is also the node of the command tree.
package com.mojang.brigadier.builder;

import com.mojang.brigadier.Command;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.suggestion.SuggestionsBuilder;

import java.util.ArrayList;
import java.util.List;

public abstract class ArgumentBuilder<S, T extends ArgumentBuilder<S, T>> {
    private final List<ArgumentBuilder<S, ?>> children = new ArrayList<>();
    private Command<S> command;

    protected abstract T getThis();

    public T then(ArgumentBuilder<S, ?> child) {
        // Appends even when a child with the same name already exists; Brigadier merges such a
        // child into the existing node.
        children.add(child);
        return getThis();
    }

    public T executes(Command<S> command) {
        this.command = command;
        return getThis();
    }

    public List<ArgumentBuilder<S, ?>> getChildren() {
        return children;
    }

    public Command<S> getCommand() {
        return command;
    }

    /** Whether the typed word takes this node; an argument stores its parsed value in the context. */
    public abstract boolean accepts(String word, CommandContext<S> context) throws CommandSyntaxException;

    /** What this node offers as the next word. */
    public abstract List<String> suggest(CommandContext<S> context, SuggestionsBuilder builder) throws CommandSyntaxException;
}
