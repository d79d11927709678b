/*
 * Checks that a reset asks for confirmation from both the config screen's Reset progress button
 * and the /bfs reset command. Declining returns to the config screen with progress intact.
 * Accepting closes the screen, clears progress in memory, posts a chat notice and leaves both JSON
 * files holding an empty object.
 */
package dev.ixridex.betterfairysouls.client;

import static dev.ixridex.betterfairysouls.client.TestGame.*;
import static org.junit.jupiter.api.Assertions.*;

import dev.isxander.yacl3.gui.YACLScreen;
import dev.ixridex.betterfairysouls.client.data.ProfileSoulStorage;
import dev.ixridex.betterfairysouls.client.feature.FairySoulManager;

import java.io.IOException;

import net.minecraft.client.gui.screens.ConfirmScreen;

import org.junit.jupiter.api.Test;

class ResetTest {
    @Test
    void resetAsksFirstThenClearsAllProgressAndFlagsOnDisk() throws IOException {
        onIsland("hub");
        // The test keeps the instance from FairySoulManager, and the later assertions show that
        // the reset clears this same object rather than replacing it.
        ProfileSoulStorage storage = FairySoulManager.getStorage();
        storage.markIndexFound("hub", 3);
        GAME.typeCommand("/bfs");
        YACLScreen configScreen = (YACLScreen) GAME.screen;
        configScreen.press("Reset progress");
        assertInstanceOf(ConfirmScreen.class, GAME.screen).answer(false);
        assertSame(configScreen, GAME.screen);
        assertTrue(storage.isCollected("hub", 3));

        GAME.typeCommand("/bfs reset");
        assertInstanceOf(ConfirmScreen.class, GAME.screen).answer(true);
        assertNull(GAME.screen);
        assertFalse(storage.isCollected("hub", 3));
        assertEquals("Fairy soul progress has been reset.", chatShown().getLast());
        assertEquals("{}", read("betterfairysouls/found_fairy_souls.json"));
        assertEquals("{}", read("betterfairysouls/profile_meta.json"));
    }
}
