/*
 * Each frame, after level extraction, asks the soul manager which souls on the current island to
 * show around the player, then draws a box at each one. The colour comes from the config and
 * depends on whether a soul is uncertain, found or missing. The outline is always opaque, and the
 * fill uses the configured alpha. When the nearby option is on, the search is limited by a squared
 * radius; otherwise -1 is passed.
 */
package dev.ixridex.betterfairysouls.client.render;

import dev.ixridex.betterfairysouls.client.config.BetterFairySoulsConfig;
import dev.ixridex.betterfairysouls.client.config.ConfigManager;
import dev.ixridex.betterfairysouls.client.feature.FairySoulManager;
import dev.ixridex.betterfairysouls.client.skyblock.SkyblockContext;

import java.util.List;

import net.fabricmc.fabric.api.client.rendering.v1.level.LevelExtractionContext;
import net.fabricmc.fabric.api.client.rendering.v1.level.LevelRenderEvents;
import net.minecraft.client.Minecraft;
import net.minecraft.gizmos.GizmoStyle;
import net.minecraft.gizmos.Gizmos;

/**
 * Per-frame box highlights via Fabric level-render extraction.
 */
public final class FairySoulHighlighter {
    private FairySoulHighlighter() {}

    public static void register() {
        LevelRenderEvents.END_EXTRACTION.register(FairySoulHighlighter::extract);
    }

    private static void extract(LevelExtractionContext context) {
        BetterFairySoulsConfig config = ConfigManager.get();
        if (!config.enabled || !SkyblockContext.isOnSkyblock()) {
            return;
        }

        Minecraft client = Minecraft.getInstance();
        if (client.player == null) {
            return;
        }

        String location = SkyblockContext.getLocationRaw();
        if (location == null || location.isBlank()) {
            return;
        }

        // Squared radius computed in double after a cast, so a large radius cannot overflow int;
        // e.g. 32 gives 1024.0.
        double maxDistSq = config.onlyShowNearby
                ? (double) config.nearbyRadius * config.nearbyRadius
                : -1D;

        List<FairySoulManager.RenderableSoul> souls = FairySoulManager.getSoulsToRender(
                location,
                client.player.blockPosition(),
                maxDistSq
        );
        if (souls.isEmpty()) {
            return;
        }

        try (Gizmos.TemporaryCollection ignored = context.levelRenderer().collectPerFrameGizmos()) {
            for (FairySoulManager.RenderableSoul soul : souls) {
                // Uncertain takes precedence over found, so a soul flagged both ways uses the
                // uncertain colour.
                int rgb = soul.renderAsUncertain()
                        ? config.uncertainColor
                        : soul.renderAsFound() ? config.foundColor : config.missingColor;
                // The config value is split into its RGB channels and any alpha bits in it are
                // discarded.
                int red = (rgb >> 16) & 0xFF;
                int green = (rgb >> 8) & 0xFF;
                int blue = rgb & 0xFF;
                // Forces full opacity for the outline.
                int stroke = 0xFF000000 | (red << 16) | (green << 8) | blue;
                // Fill alpha clamped to a valid byte, e.g. 300 becomes 255 and -5 becomes 0.
                int fill = (Math.clamp(config.fillAlpha, 0, 255) << 24) | (red << 16) | (green << 8) | blue;
                // Half of the extra size beyond 100%, e.g. 150 gives (1.5 - 1) * 0.5 = 0.25; any
                // value of 100 or less gives 0, so the box is never shrunk.
                float expansion = Math.max(0.0f, (config.boxSizePercent / 100.0f - 1.0f) * 0.5f);
                Gizmos.cuboid(soul.pos(), expansion, GizmoStyle.strokeAndFill(stroke, 3.0f, fill))
                        .setAlwaysOnTop();
            }
        }
    }
}
