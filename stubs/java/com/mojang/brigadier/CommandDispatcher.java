// Stand-in for Brigadier CommandDispatcher: holds the command tree, parses input along it and executes.
package com.mojang.brigadier;

import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.suggestion.Suggestions;
import com.mojang.brigadier.suggestion.SuggestionsBuilder;
import com.mojang.brigadier.tree.CommandNode;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CompletableFuture;

public class CommandDispatcher<S> {
    private final CommandNode<S> root = new CommandNode<>("", null, s -> true, null, null);

    public CommandNode<S> register(LiteralArgumentBuilder<S> command) {
        CommandNode<S> node = command.build();
        root.addChild(node);
        return node;
    }

    /**
     * Unlike Brigadier, there are no ParseResults, redirects or forks here, and every failure
     * surfaces as a CommandSyntaxException with a plain text message.
     */
    public int execute(String input, S source) throws CommandSyntaxException {
        StringReader reader = new StringReader(input);
        Map<String, Object> args = new LinkedHashMap<>();
        CommandNode<S> node = parse(root, reader, source, args);
        if (node == null || node == root || node.getCommand() == null) throw new CommandSyntaxException("Unknown or incomplete command: " + input);
        return node.getCommand().run(new CommandContext<>(source, input, args));
    }

    /** Completions for the last word of the input, as the console's tab completion asks for them. */
    public CompletableFuture<Suggestions> getCompletionSuggestions(String input, S source) throws CommandSyntaxException {
        // Brigadier completes from parse results and a cursor; this stub just splits at the last
        // space and completes only the final word.
        int split = input.lastIndexOf(' ') + 1;
        Map<String, Object> args = new LinkedHashMap<>();
        CommandNode<S> node = split == 0 ? root : parse(root, new StringReader(input.substring(0, split)), source, args);
        SuggestionsBuilder builder = new SuggestionsBuilder(input.substring(split));
        for (CommandNode<S> child : node == null ? List.<CommandNode<S>>of() : node.getChildren()) {
            if (!child.canUse(source)) continue;
            if (child.isLiteral()) builder.suggest(child.getName());
            else if (child.getSuggestions() != null) child.getSuggestions().getSuggestions(new CommandContext<>(source, input, args), builder);
        }
        return builder.buildFuture();
    }

    private CommandNode<S> parse(CommandNode<S> node, StringReader reader, S source, Map<String, Object> args) throws CommandSyntaxException {
        if (!reader.canRead()) return node;
        CommandSyntaxException error = null;
        for (CommandNode<S> child : node.getChildren()) {
            if (!child.canUse(source)) continue;
            int start = reader.getCursor();
            try {
                Object value = child.parse(reader);
                if (reader.canRead() && reader.peek() != ' ') throw new CommandSyntaxException("Expected whitespace to end one argument, but found trailing data");
                Map<String, Object> sub = new LinkedHashMap<>(args);
                if (!child.isLiteral()) sub.put(child.getName(), value);
                if (reader.canRead()) reader.skip();
                CommandNode<S> end = parse(child, reader, source, sub);
                if (end != null) { args.putAll(sub); return end; }
                if (child.isLiteral()) break;
            } catch (CommandSyntaxException e) {
                error = e;
                if (child.isLiteral() && reader.getCursor() > start) break;
            }
            reader.setCursor(start);
        }
        if (error != null && node != root) throw error;
        return null;
    }
}
