/*
 * Draws a panel with the found and total fairy souls on the current island, the island's display
 * name, and an optional warning line. It uses the same width/height fraction mapping as the editor
 * screen, here applied to the GUI-scaled window size. Nothing is drawn when the HUD is disabled,
 * the player is off Skyblock, the location is unknown, the island is complete, or the island has
 * no known souls. The box is sized to fit the widest line each frame.
 */
package dev.ixridex.betterfairysouls.client.hud;

import dev.ixridex.betterfairysouls.client.config.BetterFairySoulsConfig;
import dev.ixridex.betterfairysouls.client.config.ConfigManager;
import dev.ixridex.betterfairysouls.client.data.IslandMapping;
import dev.ixridex.betterfairysouls.client.feature.FairySoulManager;
import dev.ixridex.betterfairysouls.client.skyblock.SkyblockContext;

import net.minecraft.ChatFormatting;
import net.minecraft.client.DeltaTracker;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.network.chat.Component;

/**
 * Fairy soul count HUD; position/visibility from {@link BetterFairySoulsConfig}.
 */
public final class IslandProgressHud {
    private IslandProgressHud() {}

    public static void extract(GuiGraphicsExtractor graphics, DeltaTracker tickCounter) {
        BetterFairySoulsConfig config = ConfigManager.get();
        if (!config.islandHudEnabled) {
            return;
        }
        if (!SkyblockContext.isOnSkyblock()) {
            return;
        }
        String location = SkyblockContext.getLocationRaw();
        if (location == null || location.isBlank()) {
            return;
        }
        // Completed islands hide the panel entirely, so it shows only while souls remain to be
        // found.
        if (FairySoulManager.isIslandComplete(location)) {
            return;
        }

        int found = FairySoulManager.getFoundCountOnIsland(location);
        int total = FairySoulManager.getTotalOnIsland(location);
        // A total of zero or less means no soul data for this island, which would otherwise show
        // as "0 / 0".
        if (total <= 0) {
            return;
        }

        Minecraft client = Minecraft.getInstance();
        int x = (int) (client.getWindow().getGuiScaledWidth() * config.islandHudX);
        int y = (int) (client.getWindow().getGuiScaledHeight() * config.islandHudY);

        Component title = Component.literal("Fairy Souls")
                .withStyle(ChatFormatting.LIGHT_PURPLE, ChatFormatting.BOLD);
        Component count = Component.literal("%d / %d".formatted(found, total));
        Component island = IslandMapping.displayName(location).copy().withStyle(ChatFormatting.GRAY);

        // Widest line plus 12; the background starts 4 px left of the text and ends width px right
        // of x, which leaves a 12 px right margin past the widest line.
        int width = Math.max(client.font.width(title),
                Math.max(client.font.width(count), client.font.width(island))) + 12;

        Component warn = null;
        if (FairySoulManager.hasPartialWarning(location)) {
            warn = FairySoulManager.getPartialWarningText(location);
            // A long warning can widen the box beyond the three standard lines.
            width = Math.max(width, client.font.width(warn) + 12);
        }

        // Three lines at 10 px spacing need 38 px, and the warning on a fourth line at y + 30
        // raises this to 48.
        int height = warn != null ? 48 : 38;
        int bg = 0x99000000;

        graphics.fill(x - 4, y - 4, x + width, y + height, bg);
        graphics.text(client.font, title, x, y, 0xFFB266FF, true);
        graphics.text(client.font, count, x, y + 10, 0xFFFFFFFF, true);
        graphics.text(client.font, island, x, y + 20, 0xFFAAAAAA, true);
        if (warn != null) {
            // Styles a copy rather than the component returned by the manager.
            graphics.text(client.font, warn.copy().withStyle(ChatFormatting.YELLOW), x, y + 30, 0xFFFFFF55, true);
        }
    }
}
