package dev.ixridex.betterfairysouls.client;

import static dev.ixridex.betterfairysouls.client.TestGame.*;
import static org.junit.jupiter.api.Assertions.*;

import dev.isxander.yacl3.gui.YACLScreen;

import java.nio.file.Files;
import java.util.List;

import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;

@Order(1)
class StartTest {
    @Test
    void startLoadsTheStoredFilesAndRegistersEveryPart() {
        onIsland("hub", "Stored");
        assertTrue(Files.exists(CONFIG.resolve("betterfairysouls.json")));
        assertEquals(List.of("locraw"), sent());
        // Stored progress and the soul data reach the HUD; the stored flag keeps the reminder away.
        assertEquals(List.of("Fairy Souls", "3 / 81", "Hub"), guiTexts());
        assertEquals(List.of(), chatShown());
        GAME.renderFrame();
        assertEquals(78, boxes().size());
        GAME.typeCommand("/bfs");
        assertInstanceOf(YACLScreen.class, GAME.screen);
    }
}
