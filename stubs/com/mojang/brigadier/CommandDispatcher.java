// Stand-in for Brigadier's CommandDispatcher: literal trees, and running a typed line through them.
package com.mojang.brigadier;

import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.util.HashMap;
import java.util.Map;

public final class CommandDispatcher<S> {
    private final Map<String, LiteralArgumentBuilder<S>> roots = new HashMap<>();

    public void register(LiteralArgumentBuilder<S> command) {
        // Registering the same root again replaces its tree here, while Brigadier merges it into
        // the existing node.
        roots.put(command.getLiteral(), command);
    }

    /** Host side: whether a command tree has this root word. */
    public boolean hasRoot(String name) {
        return roots.containsKey(name);
    }

    /** Follows the words to their node and runs its command. */
    public int execute(String input, S source) throws CommandSyntaxException {
        String[] words = input.trim().split("\\s+");
        LiteralArgumentBuilder<S> node = roots.get(words[0]);
        if (node == null) {
            throw new CommandSyntaxException("Unknown command");
        }
        for (int i = 1; i < words.length; i++) {
            node = node.getChild(words[i]);
            if (node == null) {
                throw new CommandSyntaxException("Incorrect argument for command: " + words[i]);
            }
        }
        if (node.getCommand() == null) {
            throw new CommandSyntaxException("Unknown or incomplete command");
        }
        return node.getCommand().run(new CommandContext<>(source));
    }
}
