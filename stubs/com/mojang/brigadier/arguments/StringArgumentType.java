// Stand-in for Brigadier's StringArgumentType: word(), one word of letters, digits and _ - . +
package com.mojang.brigadier.arguments;

import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

/**
 * Parses one whole word split off beforehand, not from a StringReader as Brigadier does.
 */
public class StringArgumentType implements ArgumentType<String> {
    private StringArgumentType() {
    }

    public static StringArgumentType word() {
        return new StringArgumentType();
    }

    public static String getString(CommandContext<?> context, String name) {
        return context.getArgument(name, String.class);
    }

    @Override
    public String parse(String word) throws CommandSyntaxException {
        if (!word.matches("[A-Za-z0-9_.+-]+")) {
            throw new CommandSyntaxException("Expected a word of letters, digits and _ - . +, found '" + word + "'");
        }
        return word;
    }
}
