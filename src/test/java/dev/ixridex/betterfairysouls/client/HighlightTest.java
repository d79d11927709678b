/*
 * Checks the highlight boxes a rendered frame produces. Each box's stroke colour is chosen by the
 * soul's state: missing, found or uncertain. The config controls fill alpha, box size and the
 * nearby filter, and nothing is drawn when the mod is disabled or the player is off SkyBlock. The
 * config is shared and restored after each test.
 */
package dev.ixridex.betterfairysouls.client;

import static dev.ixridex.betterfairysouls.client.TestGame.*;
import static org.junit.jupiter.api.Assertions.*;

import dev.ixridex.betterfairysouls.client.config.BetterFairySoulsConfig;
import dev.ixridex.betterfairysouls.client.config.ConfigManager;
import dev.ixridex.betterfairysouls.client.data.ProfileSoulStorage;
import dev.ixridex.betterfairysouls.client.feature.FairySoulManager;

import java.io.IOException;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.gizmos.GizmoStyle;
import net.minecraft.gizmos.Gizmos;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

class HighlightTest {
    private final BetterFairySoulsConfig config = ConfigManager.get();
    private final ProfileSoulStorage storage = FairySoulManager.getStorage();

    @AfterEach
    void restoreConfig() throws IOException {
        resetConfig();
    }

    private static List<Integer> strokes() {
        GAME.renderFrame();
        // strokes() renders a new frame before reading the boxes, so each call reflects the config
        // and storage as they are at that point.
        return boxes().stream().map(box -> box.style.stroke()).toList();
    }

    @Test
    void boxesShowMissingFoundAndUncertainSoulsInTheirColours() {
        onIsland("combat_1");
        storage.markIndexFound("combat_1", 0);
        // combat_1 has 19 souls and index 0 is found; collected souls are hidden by default, so 18
        // boxes remain.
        assertEquals(18, strokes().size());
        assertTrue(strokes().stream().allMatch(stroke -> stroke == config.missingColor));
        // Each box has the colour as its stroke and a width of 3. Its fill is the same RGB with
        // alpha 90, put in the top byte by 90 << 24.
        assertEquals(new GizmoStyle(config.missingColor, 3f, 90 << 24 | config.missingColor & 0xFFFFFF), boxes().getFirst().style);

        config.showCollectedSouls = true;
        // 5 of 19 are found, but only index 0 is known, so one box is in the found colour and the
        // other 18 are uncertain.
        storage.markPartial("combat_1", 5, 19);
        List<Integer> strokes = strokes();
        assertEquals(1, strokes.stream().filter(stroke -> stroke == config.foundColor).count());
        assertEquals(18, strokes.stream().filter(stroke -> stroke == config.uncertainColor).count());

        config.fillAlpha = 40;
        config.boxSizePercent = 150;
        config.onlyShowNearby = true;
        BlockPos first = soul("combat_1", 0);
        GAME.player.setPos(first.getX(), first.getY(), first.getZ());
        // With the nearby filter on and the player at the first soul, 3 boxes remain, and the
        // nearest comes first.
        assertEquals(3, strokes().size());
        Gizmos.Gizmo nearest = boxes().getFirst();
        assertEquals(first, nearest.pos);
        // A box size of 150 percent gives an expansion of 0.25, and a fill alpha of 40 sits in the
        // fill's top byte.
        assertEquals(0.25f, nearest.expansion);
        assertEquals(40, nearest.style.fill() >>> 24);
    }

    @Test
    void nothingIsDrawnWhenDisabledOrOffSkyblock() {
        onIsland("combat_1");
        config.enabled = false;
        assertEquals(List.of(), strokes());
        config.enabled = true;
        // A locraw reply with gametype MAIN takes the player off SkyBlock, and the boxes go with
        // it.
        chat("{\"server\":\"lobby3\",\"gametype\":\"MAIN\"}");
        assertEquals(List.of(), strokes());
    }
}
