/*
 * Adds the bfs and betterfairysouls client commands in two ways: as Brigadier trees with config,
 * hud and reset children, and through a send-command hook. The hook catches any outgoing command
 * whose first word is either root and runs it locally through execute. Both paths end in the same
 * three screens, each opened with the current screen as its parent, and a bare root opens the
 * config screen.
 */
package dev.ixridex.betterfairysouls.client.command;

import com.mojang.brigadier.builder.LiteralArgumentBuilder;

import dev.ixridex.betterfairysouls.client.config.ConfigManager;
import dev.ixridex.betterfairysouls.client.feature.FairySoulManager;
import dev.ixridex.betterfairysouls.client.hud.HudEditorScreen;

import net.fabricmc.fabric.api.client.command.v2.ClientCommandRegistrationCallback;
import net.fabricmc.fabric.api.client.command.v2.ClientCommands;
import net.fabricmc.fabric.api.client.command.v2.FabricClientCommandSource;
import net.fabricmc.fabric.api.client.message.v1.ClientSendMessageEvents;
import net.minecraft.client.Minecraft;
import net.minecraft.network.chat.Component;

public final class ClientCommandBridge {
    private ClientCommandBridge() {}

    public static void register() {
        ClientCommandRegistrationCallback.EVENT.register((dispatcher, registryAccess) -> {
            dispatcher.register(
                buildRoot("bfs")
            );
            dispatcher.register(
                buildRoot("betterfairysouls")
            );
        });

        // Returning false cancels sending, so a matching command never reaches the server, even
        // when its subcommand is unknown. Every other command passes through unchanged by
        // returning true.
        ClientSendMessageEvents.ALLOW_COMMAND.register(command -> {
            if (!isModCommand(command)) {
                return true;
            }
            execute(command);
            return false;
        });
    }

    public static boolean execute(String command) {
        if (command == null || command.isBlank()) {
            return false;
        }
        // Drops one leading slash so "/bfs hud" and "bfs hud" parse the same way; the trim also
        // covers input that starts with spaces.
        final var trimmed = command.charAt(0) == '/' ? command.substring(1).trim() : command.trim();
        if (!isModCommand(trimmed)) {
            return false;
        }
        // Only the second word matters and any further words are ignored: "BFS  Hud extra" splits
        // to [BFS, Hud, extra], giving sub "hud" and the HUD editor.
        final var parts = trimmed.split("\\s+");
        final var sub = parts.length > 1 ? parts[1].toLowerCase() : "";
        final var client = Minecraft.getInstance();
        return switch (sub) {
            case "", "config" -> {
                openConfig();
                yield true;
            }
            case "hud" -> {
                client.setScreen(new HudEditorScreen(client.screen));
                yield true;
            }
            case "reset" -> {
                FairySoulManager.openResetDataConfirmation(client.screen);
                yield true;
            }
            // Unknown subcommands still yield true, marking the command as handled; the usage hint
            // is only sent when a player exists.
            default -> {
                if (client.player != null) {
                    client.player.sendSystemMessage(Component.literal(
                        "[BetterFairySouls] Unknown subcommand. Use: config, hud, reset"));
                }
                yield true;
            }
        };
    }

    private static LiteralArgumentBuilder<FabricClientCommandSource> buildRoot(String name) {
        return ClientCommands.literal(name)
            .executes(ctx -> {
                openConfig();
                return 1;
            })
            .then(ClientCommands.literal("config")
                .executes(ctx -> {
                    openConfig();
                    return 1;
                }))
            .then(ClientCommands.literal("hud")
                .executes(ctx -> {
                    final var client = Minecraft.getInstance();
                    client.setScreen(new HudEditorScreen(client.screen));
                    return 1;
                }))
            .then(ClientCommands.literal("reset")
                .executes(ctx -> {
                    FairySoulManager.openResetDataConfirmation(Minecraft.getInstance().screen);
                    return 1;
                }));
    }

    private static void openConfig() {
        final var client = Minecraft.getInstance();
        client.setScreen(ConfigManager.createScreen(client.screen));
    }

    /**
     * Only the first word is compared, case-insensitively, so "BFS reset" matches while "bfsx"
     * does not.
     */
    private static boolean isModCommand(String command) {
        if (command == null || command.isBlank()) {
            return false;
        }
        final var root = command.split("\\s+", 2)[0].toLowerCase();
        return root.equals("bfs") || root.equals("betterfairysouls");
    }
}
