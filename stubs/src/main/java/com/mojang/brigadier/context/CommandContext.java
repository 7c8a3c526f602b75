// Stand-in for Brigadier's CommandContext (not the real library code): the source and the input of a running command.
package com.mojang.brigadier.context;

public class CommandContext<S> {
    private final S source;
    private final String input;

    public CommandContext(S source, String input) { this.source = source; this.input = input; }
    public S getSource() { return source; }
    public String getInput() { return input; }
}
