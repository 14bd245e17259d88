// Stand-in for Brigadier's LiteralArgumentBuilder: a node matched by its own name.
package com.mojang.brigadier.builder;

import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.suggestion.SuggestionsBuilder;

import java.util.List;

/**
 * Suggests its literal whatever is typed; Brigadier needs a matching prefix.
 */
public class LiteralArgumentBuilder<S> extends ArgumentBuilder<S, LiteralArgumentBuilder<S>> {
    private final String literal;

    public LiteralArgumentBuilder(String literal) {
        this.literal = literal;
    }

    @Override
    protected LiteralArgumentBuilder<S> getThis() {
        return this;
    }

    @Override
    public boolean accepts(String word, CommandContext<S> context) {
        return literal.equals(word);
    }

    @Override
    public List<String> suggest(CommandContext<S> context, SuggestionsBuilder builder) {
        return List.of(literal);
    }
}
