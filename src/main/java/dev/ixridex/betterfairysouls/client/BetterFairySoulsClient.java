package dev.ixridex.betterfairysouls.client;

import dev.ixridex.betterfairysouls.client.access.SoulAccessHintService;
import dev.ixridex.betterfairysouls.client.command.BetterFairySoulsCommands;
import dev.ixridex.betterfairysouls.client.config.ConfigManager;
import dev.ixridex.betterfairysouls.client.data.FairySoulRepository;
import dev.ixridex.betterfairysouls.client.feature.FairySoulManager;
import dev.ixridex.betterfairysouls.client.hud.IslandProgressHud;
import dev.ixridex.betterfairysouls.client.render.FairySoulAccessRenderer;
import dev.ixridex.betterfairysouls.client.render.FairySoulHighlighter;
import dev.ixridex.betterfairysouls.client.skyblock.FairySoulGuideReader;
import dev.ixridex.betterfairysouls.client.skyblock.SkyblockContext;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientLifecycleEvents;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.message.v1.ClientReceiveMessageEvents;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayConnectionEvents;
import net.fabricmc.fabric.api.client.rendering.v1.hud.HudElementRegistry;
import net.fabricmc.fabric.api.client.rendering.v1.hud.VanillaHudElements;
import net.minecraft.ChatFormatting;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;

/**
 * Sends /locraw automatically on Hypixel and hides the JSON reply so it never reaches chat. The
 * tick, join and chat callbacks all run on the client thread, so these fields need no locking.
 */
public class BetterFairySoulsClient implements ClientModInitializer {

    /** Ticks remaining before we send the next automatic /locraw (initial delay after join). */
    private int ticksUntilLocRaw         = 0;
    /** Ticks of cooldown between consecutive /locraw requests. */
    private int locRawCooldown           = 0;
    /**
     * Set when a /locraw is sent. The chat handler clears it again, but every reply that looks
     * like locraw JSON is hidden whether or not it is set.
     */
    private boolean suppressNextLocRawResponse = false;

    @Override
    public void onInitializeClient() {
        ConfigManager.load();
        FairySoulManager.init();
        FairySoulRepository.get();   // initialise the fairy soul data repository
        BetterFairySoulsCommands.register();

        // Reset on every join: wait 5 ticks before the first /locraw, with no cooldown and no
        // pending reply.
        ClientPlayConnectionEvents.JOIN.register((handler, sender, client) -> {
            SkyblockContext.onJoin();
            FairySoulManager.onServerJoin();
            ticksUntilLocRaw = 5;
            locRawCooldown   = 0;
            suppressNextLocRawResponse = false;
        });

        // Resetting here keeps an old countdown or flag from leaking into the next server session.
        ClientPlayConnectionEvents.DISCONNECT.register((handler, client) -> {
            ticksUntilLocRaw           = 0;
            locRawCooldown             = 0;
            suppressNextLocRawResponse = false;
            FairySoulManager.onDisconnect();
        });

        ClientTickEvents.END_CLIENT_TICK.register(client -> {
            FairySoulManager.tick(client);
            SoulAccessHintService.tick(client);

            // Both counters stop at zero; the request condition below checks for exactly zero.
            if (ticksUntilLocRaw > 0) ticksUntilLocRaw--;
            if (locRawCooldown   > 0) locRawCooldown--;

            // The 20-tick cooldown stops one blank location from sending a /locraw every tick.
            boolean canRequestLocRaw = SkyblockContext.isOnHypixel()
                    && client.player != null
                    && ticksUntilLocRaw == 0
                    && locRawCooldown == 0;
            // A refresh is due when the context asks for one or no location is known yet. The
            // check repeats every tick until the location string is filled; the context's request
            // is consumed only when a /locraw can go out, so one made during a wait is kept.
            boolean needsLocRaw = canRequestLocRaw && (SkyblockContext.consumeLocRawRefreshRequest()
                    || SkyblockContext.getLocationRaw().isBlank());
            // Besides those cases, a request goes out every 400 player ticks (tickCount % 400).
            boolean shouldRequestLocRaw = canRequestLocRaw
                    && (needsLocRaw || client.player.tickCount % 400 == 0);

            if (shouldRequestLocRaw) {
                SkyblockContext.requestLocRaw(client);
                suppressNextLocRawResponse = true;
                locRawCooldown = 20;
            }

            // This runs every tick while a container screen is open, not only on the frame it
            // opens. The reader has to cope with repeated calls.
            if (client.screen instanceof AbstractContainerScreen<?> containerScreen) {
                FairySoulGuideReader.onScreenOpened(containerScreen);
            }
        });

        // Game messages must pass the locraw filter before the soul-chat handler sees them. A
        // message is shown only if both return true.
        ClientReceiveMessageEvents.ALLOW_GAME.register((message, overlay) -> {
            if (!handleIncomingChat(message, overlay)) return false;
            return FairySoulManager.handleSoulChat(message.getString());
        });
        // Player chat only goes through the locraw filter and never reaches the soul-chat handler.
        ClientReceiveMessageEvents.ALLOW_CHAT.register(
                (message, signedMessage, sender, params, receptionTimestamp) -> handleIncomingChat(message, false));

        // World-space renderers
        FairySoulHighlighter.register();
        FairySoulAccessRenderer.register();

        // HUD progress overlay, attached before the chat element
        HudElementRegistry.attachElementBefore(
                VanillaHudElements.CHAT,
                Identifier.fromNamespaceAndPath("betterfairysouls", "island_progress"),
                IslandProgressHud::extract
        );

        // Saves config and runs the disconnect cleanup on shutdown, because a DISCONNECT event may
        // not fire when the client quits.
        ClientLifecycleEvents.CLIENT_STOPPING.register(client -> {
            ConfigManager.save();
            FairySoulManager.onDisconnect();
        });
    }

    /**
     * Returns false to hide a message. Every message still reaches the SkyBlock context first, so
     * the location gets parsed from the locraw reply before that reply is hidden.
     */
    private boolean handleIncomingChat(Component message, boolean overlay) {
        String stripped = ChatFormatting.stripFormatting(message.getString());
        // A reply counts as locraw when its formatting-stripped text contains {"server":.
        boolean isLocRaw = stripped != null && stripped.contains("{\"server\":");

        SkyblockContext.handleChatMessage(message);
        FairySoulManager.syncProfileIfConfirmed();

        // Action-bar overlay text is never hidden, even if it matches.
        if (!overlay && isLocRaw) {
            suppressNextLocRawResponse = false;
            return false;
        }

        return true;
    }
}
