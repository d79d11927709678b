/*
 * Public entry point that hands all command setup to ClientCommandBridge.register().
 */
package dev.ixridex.betterfairysouls.client.command;

public final class BetterFairySoulsCommands {
    private BetterFairySoulsCommands() {}

    public static void register() {
        ClientCommandBridge.register();
    }
}
