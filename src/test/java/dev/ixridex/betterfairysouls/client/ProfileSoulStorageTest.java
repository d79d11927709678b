/*
 * Exercises ProfileSoulStorage on its own, without the game: a guide count recorded by markPartial
 * decides which unmarked souls count as uncertain, and marking indices moves an island between
 * PARTIAL, UNKNOWN and COMPLETE.
 */
package dev.ixridex.betterfairysouls.client;

import static org.junit.jupiter.api.Assertions.*;

import dev.ixridex.betterfairysouls.client.data.ProfileSoulStorage;
import dev.ixridex.betterfairysouls.client.data.ProfileSoulStorage.IslandState;

import org.junit.jupiter.api.Test;

class ProfileSoulStorageTest {
    /**
     * JUnit builds a new test instance for each test method, so every test starts with an empty
     * storage.
     */
    private final ProfileSoulStorage storage = new ProfileSoulStorage();

    @Test
    void guideCountMakesUnknownSoulsUncertainUntilTheKnownOnesCoverIt() {
        storage.markPartial("combat_1", 2, 19);
        assertTrue(storage.isUncertain("combat_1", 5));
        storage.markIndexFound("combat_1", 0, true);
        // The guide reported 2 of 19, and marking index 0 with the extra true flag raises that
        // count to 3.
        assertEquals(3, storage.getIslandProgress("combat_1").guideFoundCount);
        assertFalse(storage.isUncertain("combat_1", 0));
        storage.markIndexFound("combat_1", 1);
        assertEquals(IslandState.PARTIAL, storage.getIslandProgress("combat_1").state);
        storage.markIndexFound("combat_1", 2);
        // Three marked souls now cover the guide count of 3, so the island returns to UNKNOWN and
        // soul 5 is an ordinary soul again.
        assertEquals(IslandState.UNKNOWN, storage.getIslandProgress("combat_1").state);
        assertFalse(storage.isUncertain("combat_1", 5));
        assertTrue(storage.shouldShowSoul("combat_1", 5));
    }

    @Test
    void islandCompletesWhenEverySoulIsKnownOrTheGuideCountsThemAll() {
        for (int i = 0; i < 5; i++) {
            storage.markIndexFound("winter", i);
        }
        assertEquals(IslandState.COMPLETE, storage.getIslandProgress("winter").state);
        storage.markPartial("fishing_1", 5, 5);
        assertEquals(IslandState.COMPLETE, storage.getIslandProgress("fishing_1").state);
        assertFalse(storage.shouldShowSoul("fishing_1", 4));
    }
}
