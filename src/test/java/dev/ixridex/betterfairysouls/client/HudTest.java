/*
 * Checks the island HUD and its editor. The HUD shows the count and island name, adds a warning
 * while progress is partial, and disappears once the island is complete. Its position follows
 * islandHudX, and it hides when disabled. Dragging in the editor moves the position as fractions
 * of the screen, clamped to range, and closing the editor saves it. The editor opened from the
 * config screen returns to that screen.
 */
package dev.ixridex.betterfairysouls.client;

import static dev.ixridex.betterfairysouls.client.TestGame.*;
import static org.junit.jupiter.api.Assertions.*;

import com.google.gson.JsonParser;

import dev.isxander.yacl3.gui.YACLScreen;
import dev.ixridex.betterfairysouls.client.config.BetterFairySoulsConfig;
import dev.ixridex.betterfairysouls.client.config.ConfigManager;
import dev.ixridex.betterfairysouls.client.data.ProfileSoulStorage;
import dev.ixridex.betterfairysouls.client.feature.FairySoulManager;
import dev.ixridex.betterfairysouls.client.hud.HudEditorScreen;

import java.io.IOException;
import java.util.List;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.input.MouseButtonEvent;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

class HudTest {
    private final BetterFairySoulsConfig config = ConfigManager.get();
    private final ProfileSoulStorage storage = FairySoulManager.getStorage();

    @AfterEach
    void restoreConfig() throws IOException {
        resetConfig();
    }

    @Test
    void hudShowsTheIslandCountWithAWarningWhilePartialUntilComplete() {
        onIsland("combat_1");
        assertEquals(List.of("Fairy Souls", "0 / 19", "Spider's Den"), guiTexts());
        // The title is drawn at (8, 84) in 0xFFB266FF.
        assertEquals(new GuiGraphicsExtractor.Text("Fairy Souls", 8, 84, 0xFFB266FF), GAME.renderGui().texts.getFirst());
        storage.markPartial("combat_1", 4, 19);
        // With a partial count and no stored indices, the warning is "Found spots unknown"; with
        // one stored index, it becomes "Some found spots unknown". A complete island hides the
        // HUD.
        assertEquals(List.of("Fairy Souls", "4 / 19", "Spider's Den", "Found spots unknown"), guiTexts());
        storage.markIndexFound("combat_1", 7);
        assertEquals("Some found spots unknown", guiTexts().getLast());
        storage.markComplete("combat_1", 19);
        assertEquals(List.of(), guiTexts());
    }

    @Test
    void hudMovesWithItsPositionAndHidesWhenDisabled() {
        onIsland("winter");
        config.islandHudX = 0.5f;
        // The GUI is 427 wide, and 0.5 × 427 = 213.5, which is truncated to x = 213.
        assertEquals(213, GAME.renderGui().texts.getFirst().x());
        config.islandHudEnabled = false;
        assertEquals(List.of(), guiTexts());
    }

    @Test
    void draggingTheEditorPreviewMovesTheHudWithinTheScreenAndSavesOnClose() throws IOException {
        joinHypixel();
        GAME.typeCommand("/bfs hud");
        HudEditorScreen editor = assertInstanceOf(HudEditorScreen.class, GAME.screen);
        assertEquals(List.of("Drag the box to move the island HUD.", "Press Esc when done.", "Fairy Souls",
                "Preview: 7 / 11", "Hub"), guiTexts());
        // Grabbed 10 and 5 pixels into the preview at (8, 84), which keeps that offset while dragged.
        assertTrue(editor.mouseClicked(new MouseButtonEvent(18, 89, 0), false));
        // The preview's corner keeps the grab offset: 118 − 10 = 108 and 129 − 5 = 124, stored as
        // 108/427 and 124/240 of the screen.
        editor.mouseDragged(new MouseButtonEvent(118, 129, 0), 100, 40);
        assertEquals(108.0 / 427, config.islandHudX, 1e-6);
        assertEquals(124.0 / 240, config.islandHudY, 1e-6);
        // Dragging past the edges clamps x to its limit of 0.95 and y to 0.
        editor.mouseDragged(new MouseButtonEvent(1000, -50, 0), 882, -179);
        assertEquals(0.95f, config.islandHudX);
        assertEquals(0f, config.islandHudY);
        editor.mouseReleased(new MouseButtonEvent(1000, -50, 0));
        // Closing the editor clears the screen and writes the clamped 0.95 to
        // betterfairysouls.json.
        editor.onClose();
        assertNull(GAME.screen);
        assertEquals(0.95f, JsonParser.parseString(read("betterfairysouls.json")).getAsJsonObject().get("islandHudX").getAsFloat());
    }

    @Test
    void theConfigButtonOpensTheEditorOverTheConfigScreen() {
        joinHypixel();
        GAME.typeCommand("/bfs config");
        YACLScreen configScreen = (YACLScreen) GAME.screen;
        // The editor opened from the config screen's button returns to that same config screen on
        // close.
        configScreen.press("HUD position");
        assertInstanceOf(HudEditorScreen.class, GAME.screen).onClose();
        assertSame(configScreen, GAME.screen);
    }
}
