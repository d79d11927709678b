/*
 * Checks startup against the files that TestGame.start seeds, and is marked @Order(1) to run
 * first. The mod writes its config, sends locraw, shows the Stored profile's 3 of 81 hub souls
 * without a reminder, draws soul boxes and opens its YACL screen on /bfs.
 */
package dev.ixridex.betterfairysouls.client;

import static dev.ixridex.betterfairysouls.client.TestGame.*;
import static org.junit.jupiter.api.Assertions.*;

import dev.isxander.yacl3.gui.YACLScreen;
import dev.ixridex.betterfairysouls.client.feature.FairySoulManager;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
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
        // 78 matches the 81 hub souls less the 3 stored as found.
        assertEquals(78, boxes().size());
        GAME.typeCommand("/bfs");
        assertInstanceOf(YACLScreen.class, GAME.screen);
    }

    @Test
    void truncatedProgressAndFlagFilesKeepTheProgressInMemory() throws IOException {
        onIsland("hub", "Stored");
        Path progress = CONFIG.resolve("betterfairysouls/found_fairy_souls.json");
        Path flags = CONFIG.resolve("betterfairysouls/profile_meta.json");
        String storedProgress = Files.readString(progress);
        String storedFlags = Files.readString(flags);
        // Both files are cut off into unparseable JSON before init runs again, and a HUD that
        // still reads 3 / 81 shows that the in-memory progress survived.
        Files.writeString(progress, "{\"stored\":");
        Files.writeString(flags, "{\"stored\":");
        FairySoulManager.init();
        assertEquals("3 / 81", guiTexts().get(1));
        // The stored text is written back and the mod is restarted, so later tests begin from the
        // seeded state again.
        Files.writeString(progress, storedProgress);
        Files.writeString(flags, storedFlags);
        FairySoulManager.init();
    }
}
