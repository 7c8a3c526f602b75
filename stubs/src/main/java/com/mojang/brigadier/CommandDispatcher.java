// Stand-in for Brigadier's CommandDispatcher (not the real library code): registered literal trees, run by typed command lines.
package com.mojang.brigadier;

import java.util.LinkedHashMap;
import java.util.Map;

import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.tree.LiteralCommandNode;

public class CommandDispatcher<S> {
    private final Map<String, LiteralCommandNode<S>> roots = new LinkedHashMap<>();

    public LiteralCommandNode<S> register(LiteralArgumentBuilder<S> command) {
        LiteralCommandNode<S> node = command.build();
        roots.put(node.getLiteral(), node);
        return node;
    }

    public Map<String, LiteralCommandNode<S>> standinRoots() { return roots; }

    /** Runs the registered literal named by the line if the source may use it; other words are not accepted. */
    public int execute(String input, S source) throws CommandSyntaxException {
        String[] words = input.trim().split("\\s+");
        LiteralCommandNode<S> node = roots.get(words[0]);
        if (node == null || !node.canUse(source)) throw new CommandSyntaxException("Unknown command: " + input);
        if (words.length > 1) throw new CommandSyntaxException("Incorrect argument for command: " + input);
        if (node.getCommand() == null) throw new CommandSyntaxException("Incomplete command: " + input);
        return node.getCommand().run(new CommandContext<>(source, input));
    }
}
