/*
 * Plays profile switches on one island: each profile gets the guide reminder once, clicking it
 * sends questlog, and the HUD count follows the active profile.
 */
package dev.ixridex.betterfairysouls.client;

import static dev.ixridex.betterfairysouls.client.TestGame.*;
import static org.junit.jupiter.api.Assertions.*;

import java.util.List;

import org.junit.jupiter.api.Test;

class ProfileTest {
    @Test
    void confirmedProfilesKeepTheirOwnProgressAndGetTheGuideReminderOnce() {
        onIsland("combat_1", "Alpha");
        assertEquals(1, chatShown().size());
        assertTrue(chatShown().getFirst().contains("Quest Log"));
        GAME.clickChat(GAME.player.chat.getFirst());
        assertEquals("questlog", sent().getLast());

        touch(soul("combat_1", 0), FOUND);
        assertEquals("1 / 19", guiTexts().get(1));
        chat("Your profile was changed to: Beta");
        assertEquals("0 / 19", guiTexts().get(1));
        // Beta got its own reminder, and switching back to Alpha adds none, so the total stays at
        // 2.
        assertEquals(2, chatShown().size());
        chat("Your profile was changed to: Alpha");
        assertEquals("1 / 19", guiTexts().get(1));
        assertEquals(2, chatShown().size());

        onIsland("combat_1", "Alpha");
        assertEquals(List.of(), chatShown());
    }
}
