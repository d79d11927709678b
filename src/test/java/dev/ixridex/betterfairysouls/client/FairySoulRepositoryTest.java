/*
 * Checks that a locraw mode becomes the location key the HUD counts from. For "hub", the count
 * line reads "0 / 81" and the first soul is at (-233, 86, 84). An unmapped mode such as "nowhere"
 * leaves the raw location empty, and the repository has no souls for that key.
 */
package dev.ixridex.betterfairysouls.client;

import static dev.ixridex.betterfairysouls.client.TestGame.*;
import static org.junit.jupiter.api.Assertions.*;

import dev.ixridex.betterfairysouls.client.data.FairySoulRepository;
import dev.ixridex.betterfairysouls.client.skyblock.SkyblockContext;

import java.util.List;

import net.minecraft.core.BlockPos;

import org.junit.jupiter.api.Test;

class FairySoulRepositoryTest {
    @Test
    void locrawModeNamesTheIslandWhoseSoulCountTheHudShows() {
        onIsland("hub");
        assertEquals("hub", SkyblockContext.getLocationRaw());
        // Index 1 of the GUI texts is the count line, after the "Fairy Souls" title.
        assertEquals("0 / 81", guiTexts().get(1));
        assertEquals(new BlockPos(-233, 86, 84), FairySoulRepository.get().getSoulsForLocation("hub").getFirst());
        locraw("mini1A", "nowhere");
        // The raw location is left empty rather than being set to the unknown mode string.
        assertEquals("", SkyblockContext.getLocationRaw());
        assertEquals(List.of(), FairySoulRepository.get().getSoulsForLocation("nowhere"));
        assertEquals(0, FairySoulRepository.get().getSoulCount("nowhere"));
    }
}
