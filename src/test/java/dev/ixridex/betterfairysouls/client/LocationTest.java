/*
 * Checks how the island and profile are found. The /locraw schedule is one after 5 ticks, another
 * 20 ticks later, and a refresh at player tick 400; replies are hidden, including ones embedded in
 * other chat, but not on the action bar. A server transfer drops profile confirmation. The sidebar
 * and tab list serve as fallbacks. Only a Hypixel address or brand gets /locraw at all.
 */
package dev.ixridex.betterfairysouls.client;

import static dev.ixridex.betterfairysouls.client.TestGame.*;
import static org.junit.jupiter.api.Assertions.*;

import dev.ixridex.betterfairysouls.client.skyblock.SkyblockContext;

import java.util.List;

import net.minecraft.client.multiplayer.PlayerInfo;
import net.minecraft.network.chat.Component;

import org.junit.jupiter.api.Test;

class LocationTest {
    @Test
    void locrawGoesOutOnScheduleAndItsHiddenReplySetsTheIsland() {
        joinHypixel();
        // Nothing is sent in the first four ticks; the fifth tick sends /locraw, and twenty ticks
        // later a second one follows.
        ticks(4);
        assertEquals(List.of(), sent());
        ticks(1);
        assertEquals(List.of("locraw"), sent());
        ticks(20);
        assertEquals(List.of("locraw", "locraw"), sent());
        // The locraw reply is hidden from chat and sets both the SkyBlock flag and the island.
        assertFalse(locraw("mini1A", "hub"));
        assertTrue(SkyblockContext.isOnSkyblock());
        assertEquals("hub", SkyblockContext.getLocationRaw());
        // No further /locraw is sent through player tick 399; the third goes out on tick 400.
        ticks(399 - GAME.player.tickCount);
        assertEquals(2, sent().size());
        ticks(1);
        assertEquals(3, sent().size());
    }

    @Test
    void locrawReplyIsFoundInsideOtherTextButAnActionBarReplyStaysShown() {
        joinHypixel();
        // A reply embedded in other text is still parsed and hidden; the same JSON on the action
        // bar stays shown but still updates the island.
        assertFalse(chat("\u00a7eReply: {\"server\":\"mini2B\",\"gametype\":\"SKYBLOCK\",\"mode\":\"combat_1\"}"));
        assertEquals("combat_1", SkyblockContext.getLocationRaw());
        assertTrue(GAME.receiveGameMessage(
                Component.literal("{\"server\":\"mini2B\",\"gametype\":\"SKYBLOCK\",\"mode\":\"hub\"}"), true));
        assertEquals("hub", SkyblockContext.getLocationRaw());
    }

    @Test
    void serverTransferDropsTheProfile() {
        onIsland("hub");
        assertTrue(SkyblockContext.isProfileConfirmed());
        // A reply from a different server drops the profile confirmation but takes the new mode.
        locraw("mini9Z", "combat_1");
        assertFalse(SkyblockContext.isProfileConfirmed());
        assertEquals("combat_1", SkyblockContext.getLocationRaw());
    }

    @Test
    void sidebarAndTabListAreTheFallback() {
        joinHypixel();
        // The sidebar's SKYBLOCK title and lines give the island and the profile, but the profile
        // stays unconfirmed.
        GAME.level.getScoreboard().setSidebar(Component.literal("\u00a7e\u00a7lSKYBLOCK"),
                List.of("Profile: Banana", "\u00a77Spider's Den"));
        ticks(1);
        assertTrue(SkyblockContext.isOnSkyblock());
        assertEquals("combat_1", SkyblockContext.getLocationRaw());
        assertEquals("Banana", SkyblockContext.getProfile());
        assertFalse(SkyblockContext.isProfileConfirmed());
        // The sidebar gave the island, yet the join's /locraw still goes out after the delay.
        ticks(4);
        // The sidebar gave an island, yet the /locraw still goes out on the fifth tick.
        assertEquals(List.of("locraw"), sent());
        GAME.level.getScoreboard().setSidebar(Component.literal("SKYBLOCK"), List.of());
        // With the sidebar emptied, the tab list line supplies the profile.
        GAME.getConnection().getOnlinePlayers().add(new PlayerInfo(Component.literal("\u00a7bProfile: Cherry")));
        ticks(1);
        assertEquals("Cherry", SkyblockContext.getProfile());
    }

    @Test
    void onlyAHypixelAddressOrBrandGetsLocraw() {
        // A non-Hypixel address and brand send nothing even after 30 ticks; the Hypixel brand on
        // another address gets /locraw after 5.
        join("play.example.org", "vanilla");
        ticks(30);
        assertFalse(SkyblockContext.isOnHypixel());
        assertEquals(List.of(), sent());
        join("proxy.example.org", "Hypixel BungeeCord");
        ticks(5);
        assertEquals(List.of("locraw"), sent());
    }
}
