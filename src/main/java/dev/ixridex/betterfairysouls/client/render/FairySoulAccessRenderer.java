/*
 * Draws the current access hints as always-on-top text labels above their block positions. The
 * drawing runs during each frame's level extraction, and only while access hints are enabled and
 * the player is on Skyblock. Each label's colour is chosen from keywords in its own text. No
 * labels appear unless register has been called to hook extract into the Fabric end-of-extraction
 * event.
 */
package dev.ixridex.betterfairysouls.client.render;

import dev.ixridex.betterfairysouls.client.access.SoulAccessHintService;
import dev.ixridex.betterfairysouls.client.config.ConfigManager;
import dev.ixridex.betterfairysouls.client.skyblock.SkyblockContext;

import java.util.Map;

import net.fabricmc.fabric.api.client.rendering.v1.level.LevelExtractionContext;
import net.fabricmc.fabric.api.client.rendering.v1.level.LevelRenderEvents;
import net.minecraft.core.BlockPos;
import net.minecraft.gizmos.Gizmos;

/**
 * Billboard text for fairy soul access hints.
 */
public final class FairySoulAccessRenderer {
    private FairySoulAccessRenderer() {}

    public static void register() {
        LevelRenderEvents.END_EXTRACTION.register(FairySoulAccessRenderer::extract);
    }

    private static void extract(LevelExtractionContext context) {
        if (!ConfigManager.get().accessHintsEnabled || !SkyblockContext.isOnSkyblock()) {
            return;
        }

        Map<BlockPos, String> hints = SoulAccessHintService.getActiveHints();
        if (hints.isEmpty()) {
            return;
        }

        // Gizmos added inside this block belong to the per-frame collection, which is closed when
        // the block ends.
        try (Gizmos.TemporaryCollection ignored = context.levelRenderer().collectPerFrameGizmos()) {
            for (Map.Entry<BlockPos, String> entry : hints.entrySet()) {
                int color = labelColor(entry.getValue());
                Gizmos.billboardTextOverBlock(entry.getValue(), entry.getKey(), color, 2, 1.15f)
                        .setAlwaysOnTop();
            }
        }
    }

    /**
     * Checks keywords in a fixed order and the first match wins, with case-sensitive matching;
     * e.g. "water over lava" is orange because lava is tested first, and "Lava" matches none, so
     * it falls back to pale yellow.
     */
    private static int labelColor(String label) {
        if (label.contains("lava")) {
            return 0xFFFF6633;
        }
        if (label.contains("water")) {
            return 0xFF5599FF;
        }
        if (label.contains("Superboom")) {
            return 0xFFFF4444;
        }
        return 0xFFFFFFAA;
    }
}
