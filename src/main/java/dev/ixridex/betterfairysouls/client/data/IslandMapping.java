/*
 * Maps island names to location keys and back. Server location strings and guide display names are
 * reduced to lowercase keys, and resolveLocationKey accepts a key only when FairySoulRepository
 * reports souls for it. displayName turns a key back into a readable label. All tables are fixed
 * at class load, and the class has no instances.
 */
package dev.ixridex.betterfairysouls.client.data;

import java.util.Locale;
import java.util.Map;
import java.util.Optional;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;

public final class IslandMapping {

    /**
     * Points a location string at the key whose soul list it shares, so "crystal_hollows" resolves
     * to the "mining_3" entry.
     */
    private static final Map<String, String> LOCRAW_ALIASES = Map.of(
            "crystal_hollows", "mining_3"
    );

    /**
     * Keys are lowercase and unformatted, matching what normalizeDisplayKey produces; spellings
     * with and without apostrophes or a leading "the" point to one location key.
     */
    private static final Map<String, String> DISPLAY_TO_LOCATION = Map.ofEntries(
            Map.entry("hub", "hub"),
            Map.entry("the hub", "hub"),
            Map.entry("spider's den", "combat_1"),
            Map.entry("spiders den", "combat_1"),
            Map.entry("the end", "combat_3"),
            Map.entry("crimson isle", "crimson_isle"),
            Map.entry("the park", "foraging_1"),
            Map.entry("birch park", "foraging_2"),
            Map.entry("the farming islands", "farming_1"),
            Map.entry("farming islands", "farming_1"),
            Map.entry("gold mine", "mining_1"),
            Map.entry("deep caverns", "mining_2"),
            Map.entry("dwarven mines", "mining_3"),
            Map.entry("crystal hollows", "mining_3"),
            Map.entry("jerry's workshop", "winter"),
            Map.entry("jerrys workshop", "winter"),
            Map.entry("dungeon hub", "dungeon_hub"),
            Map.entry("backwater bayou", "fishing_1"),
            Map.entry("fisherman's hut", "fishing_1"),
            Map.entry("fishermans hut", "fishing_1"),
            Map.entry("galatea", "foraging_2"),
            Map.entry("lotus atoll", "lotus_atoll")
    );

    /**
     * Keys missing here are shown as the raw key by displayName, e.g. "rift" stays "rift".
     */
    private static final Map<String, String> LOCATION_DISPLAY = Map.ofEntries(
            Map.entry("hub", "Hub"),
            Map.entry("combat_1", "Spider's Den"),
            Map.entry("combat_3", "The End"),
            Map.entry("crimson_isle", "Crimson Isle"),
            Map.entry("foraging_1", "The Park"),
            Map.entry("foraging_2", "Birch Park"),
            Map.entry("farming_1", "Farming Islands"),
            Map.entry("mining_1", "Gold Mine"),
            Map.entry("mining_2", "Deep Caverns"),
            Map.entry("mining_3", "Dwarven Mines"),
            Map.entry("winter", "Jerry's Workshop"),
            Map.entry("dungeon_hub", "Dungeon Hub"),
            Map.entry("fishing_1", "Backwater Bayou"),
            Map.entry("lotus_atoll", "Lotus Atoll")
    );

    private IslandMapping() {
    }

    /**
     * Returns empty for null, blank or unlisted names; unlike resolveLocationKey it makes no
     * repository check.
     */
    public static Optional<String> locationFromGuideName(String displayName) {
        if (displayName == null || displayName.isBlank()) {
            return Optional.empty();
        }
        String key = normalizeDisplayKey(displayName);
        return Optional.ofNullable(DISPLAY_TO_LOCATION.get(key));
    }

    public static Optional<String> resolveLocationKey(String raw) {
        if (raw == null || raw.isBlank()) {
            return Optional.empty();
        }
        // Example: " Crystal_Hollows " becomes "crystal_hollows", then "mining_3" through the
        // alias table.
        String normalized = raw.trim().toLowerCase(Locale.ROOT);
        if (LOCRAW_ALIASES.containsKey(normalized)) {
            normalized = LOCRAW_ALIASES.get(normalized);
        }
        if (FairySoulRepository.get().getSoulCount(normalized) > 0) {
            return Optional.of(normalized);
        }
        // The untouched input is passed so its formatting and leading marker are stripped there,
        // e.g. "Spider's Den" gives "combat_1".
        Optional<String> fromDisplay = locationFromGuideName(raw);
        if (fromDisplay.isPresent() && FairySoulRepository.get().getSoulCount(fromDisplay.get()) > 0) {
            return fromDisplay;
        }
        String aliased = LOCRAW_ALIASES.get(normalized);
        if (aliased != null && FairySoulRepository.get().getSoulCount(aliased) > 0) {
            return Optional.of(aliased);
        }
        return Optional.empty();
    }

    public static Component displayName(String locationKey) {
        return Component.literal(LOCATION_DISPLAY.getOrDefault(locationKey, locationKey));
    }

    private static String normalizeDisplayKey(String displayName) {
        // Removes Minecraft formatting codes first, so colored guide titles still match the table.
        String key = ChatFormatting.stripFormatting(displayName).trim().toLowerCase(Locale.ROOT);
        // Drops a fixed marker character and the space after it, hence the substring from index 2.
        if (key.startsWith("\u29cc ")) {
            key = key.substring(2).trim();
        }
        return key;
    }
}
