/*
 * Checks both island lookups. Guide item names map to soul data keys despite formatting codes, a
 * leading symbol or a missing apostrophe, while "Miscellaneous" maps to none. Locraw keys and
 * display names map as well, while "rift" maps to none.
 */
package dev.ixridex.betterfairysouls.client;

import static org.junit.jupiter.api.Assertions.*;

import dev.ixridex.betterfairysouls.client.data.IslandMapping;

import java.util.Optional;

import org.junit.jupiter.api.Test;

class IslandMappingTest {
    @Test
    void guideNamesAndLocrawKeysResolveToTheSoulDataKeys() {
        assertEquals(Optional.of("combat_1"), IslandMapping.locationFromGuideName("\u29cc \u00a7aSpider's Den"));
        assertEquals(Optional.of("combat_1"), IslandMapping.locationFromGuideName("Spiders Den"));
        assertEquals(Optional.of("winter"), IslandMapping.locationFromGuideName("Jerry's Workshop"));
        assertEquals(Optional.empty(), IslandMapping.locationFromGuideName("Miscellaneous"));
        assertEquals(Optional.of("mining_3"), IslandMapping.resolveLocationKey("crystal_hollows"));
        assertEquals(Optional.of("farming_1"), IslandMapping.resolveLocationKey("The Farming Islands"));
        assertEquals(Optional.empty(), IslandMapping.resolveLocationKey("rift"));
    }
}
