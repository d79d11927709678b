/*
 * Checks command routing for the /bfs and /betterfairysouls roots. The hud, reset and config
 * subcommands open HudEditorScreen, ConfirmScreen and YACLScreen, and the root matches in any
 * case. An unknown subcommand gets the usage line in chat and is not sent. Other commands,
 * including a look-alike root such as /bfsx, go to the server with the leading slash dropped.
 */
package dev.ixridex.betterfairysouls.client;

import static dev.ixridex.betterfairysouls.client.TestGame.*;
import static org.junit.jupiter.api.Assertions.*;

import dev.isxander.yacl3.gui.YACLScreen;
import dev.ixridex.betterfairysouls.client.hud.HudEditorScreen;

import java.util.List;

import net.minecraft.client.gui.screens.ConfirmScreen;

import org.junit.jupiter.api.Test;

class CommandTest {
    @Test
    void bothRootsOpenTheirScreensAndOtherCommandsGoToTheServer() {
        joinHypixel();
        for (String root : List.of("/bfs", "/betterfairysouls")) {
            GAME.typeCommand(root + " hud");
            assertInstanceOf(HudEditorScreen.class, GAME.screen);
            GAME.typeCommand(root + " reset");
            assertInstanceOf(ConfirmScreen.class, GAME.screen);
            GAME.typeCommand(root + " config");
            assertInstanceOf(YACLScreen.class, GAME.screen);
        }
        GAME.typeCommand("/warp hub");
        GAME.typeCommand("/bfsx hud");
        // bfsx reaches the server, so the root must match as a whole word, not as a prefix.
        assertEquals(List.of("warp hub", "bfsx hud"), sent());
    }

    @Test
    void sendHookTakesTheRootInAnyCaseAndAnswersAnUnknownSubcommandWithTheUsage() {
        joinHypixel();
        GAME.typeCommand("/BFS HUD");
        assertInstanceOf(HudEditorScreen.class, GAME.screen);
        GAME.typeCommand("/Bfs what");
        assertEquals(List.of("[BetterFairySouls] Unknown subcommand. Use: config, hud, reset"), chatShown());
        // Neither the recognised nor the unknown /bfs command reached the server.
        assertEquals(List.of(), sent());
    }
}
