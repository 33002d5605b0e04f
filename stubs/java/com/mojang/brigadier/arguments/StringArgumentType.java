// Stand-in for Brigadier StringArgumentType: a single-word string argument.
package com.mojang.brigadier.arguments;

import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

public class StringArgumentType implements ArgumentType<String> {
    private StringArgumentType() {}
    public static StringArgumentType word() { return new StringArgumentType(); }
    public static String getString(CommandContext<?> context, String name) { return context.getArgument(name, String.class); }
    public String parse(StringReader reader) throws CommandSyntaxException {
        String s = reader.readUnquotedString();
        // Brigadier's word() gives back an empty word without error; this stub throws instead.
        if (s.isEmpty()) throw new CommandSyntaxException("Expected string at position " + reader.getCursor());
        return s;
    }
}
