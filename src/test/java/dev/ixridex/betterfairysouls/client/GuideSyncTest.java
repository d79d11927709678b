/*
 * Checks that reading the Fairy Souls Guide updates the stored progress. A guide whose items
 * arrive a tick after it opens is summarised once in chat and saved, and the same screen is not
 * read again. The guide waits until a profile is confirmed. A guide count lower than the number of
 * souls stored locally brings a warning once, and clicking it offers a reset. storage is the
 * manager's shared ProfileSoulStorage, so marks made in a test are what the guide is compared
 * against.
 */
package dev.ixridex.betterfairysouls.client;

import static dev.ixridex.betterfairysouls.client.TestGame.*;
import static org.junit.jupiter.api.Assertions.*;

import com.google.gson.JsonParser;

import dev.ixridex.betterfairysouls.client.data.ProfileSoulStorage;
import dev.ixridex.betterfairysouls.client.data.ProfileSoulStorage.IslandState;
import dev.ixridex.betterfairysouls.client.feature.FairySoulManager;

import java.io.IOException;
import java.nio.file.Files;
import java.util.List;
import java.util.Locale;

import net.minecraft.client.gui.screens.ConfirmScreen;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.ItemStack;

import org.junit.jupiter.api.Test;

class GuideSyncTest {
    private final ProfileSoulStorage storage = FairySoulManager.getStorage();

    @Test
    void openingTheGuideSyncsEveryIslandInOneSummaryOnce() throws IOException {
        String profile = onIsland("hub");
        var guide = openGuide();
        // Before any items arrive, exactly one chat line is present, so the sync summary checked
        // next is the second.
        assertEquals(1, chatShown().size());
        // The server fills the items a tick later.
        guide.getMenu().getItems().addAll(List.of(guideItem("\u00a7aHub", "\u00a77Fairy Souls: \u00a7a81/81"),
                guideItem("Spider's Den", "Fairy Souls: 3/19"), guideItem("Miscellaneous", "Fairy Souls: 2/2"),
                new ItemStack(Component.literal("Go Back")), ItemStack.EMPTY));
        // The added items use formatting codes, which are stripped before matching.
        // "Miscellaneous" has a souls line but no island mapping, and "Go Back" and the empty
        // stack are skipped, so the summary lists only Hub and Spider's Den.
        ticks(1);
        assertEquals(List.of("[BetterFairySouls] Synced from the Fairy Souls Guide:\n"
                + " \u2022 Hub: all found (81/81)\n \u2022 Spider's Den: 3/19 found"), chatShown().subList(1, 2));
        // 81/81 makes the island COMPLETE; 3/19 makes combat_1 PARTIAL and records 3 as
        // guideFoundCount.
        assertEquals(IslandState.COMPLETE, storage.getIslandProgress("hub").state);
        assertEquals(IslandState.PARTIAL, storage.getIslandProgress("combat_1").state);
        assertEquals(3, storage.getIslandProgress("combat_1").guideFoundCount);
        assertTrue(read("betterfairysouls/found_fairy_souls.json").contains("\"guideFoundCount\": 3"));
        // The same open guide is not read again: nothing is posted or saved.
        Files.delete(CONFIG.resolve("betterfairysouls/found_fairy_souls.json"));
        // The progress file was deleted above; it is not recreated, and no chat line is added.
        ticks(1);
        assertEquals(2, chatShown().size());
        assertFalse(Files.exists(CONFIG.resolve("betterfairysouls/found_fairy_souls.json")));
        // Profile metadata is keyed by the lower-cased profile name, and opening the guide sets
        // guideOpened there.
        String key = profile.toLowerCase(Locale.ROOT);
        assertTrue(JsonParser.parseString(read("betterfairysouls/profile_meta.json")).getAsJsonObject()
                .getAsJsonObject(key).get("guideOpened").getAsBoolean());
    }

    @Test
    void withoutAConfirmedProfileTheGuideWaits() {
        joinHypixel();
        // The guide opens without a confirmed profile, so it waits even though its items are
        // already filled.
        ticks(5);
        locraw("mini1A", "hub");
        openGuide(guideItem("Spider's Den", "Fairy Souls: 4/19"));
        assertEquals(List.of(), chatShown());
        // The profile line confirms the profile, and the next tick reads the guide that is still
        // open.
        chat("You are playing on profile: Waiting");
        ticks(1);
        assertTrue(chatShown().getLast().endsWith("Spider's Den: 4/19 found"));
    }

    @Test
    void moreSoulsKnownHereThanTheGuideCountsBringsTheResetWarningOnce() {
        onIsland("combat_1");
        storage.markIndexFound("combat_1", 0);
        storage.markIndexFound("combat_1", 1);
        openGuide(guideItem("Spider's Den", "Fairy Souls: 1/19"));
        List<Component> chat = GAME.player.chat;
        // The guide counts 1 found soul, but indices 0 and 1 are stored, so the warning is the
        // second-to-last chat line.
        Component warning = chat.get(chat.size() - 2);
        assertEquals("[BetterFairySouls] combat_1: the guide counts 1 found souls, but 2 are stored here. [Reset]",
                warning.getString());
        openGuide(guideItem("Spider's Den", "Fairy Souls: 1/19"));
        // Opening the guide again with the same counts adds no line, so the warning appears only
        // once.
        assertEquals(3, chat.size());

        GAME.setScreen(null);
        // Clicking the warning's [Reset] opens a ConfirmScreen; the only command sent is the
        // scheduled locraw.
        GAME.clickChat(warning);
        assertInstanceOf(ConfirmScreen.class, GAME.screen);
        assertEquals(List.of("locraw"), sent());
    }
}
