/*
 * Keeps fairy soul progress for each profile and island in memory and stores it as pretty-printed
 * JSON in the Fabric config directory. Every method works on the active profile, so
 * setActiveProfile should come first; otherwise entries land under the empty-string profile. An
 * island is UNKNOWN, PARTIAL (the guide gave a found count but not which souls), or COMPLETE
 * (every index counts as found). Soul totals come from FairySoulRepository.
 */
package dev.ixridex.betterfairysouls.client.data;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.lang.reflect.Type;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import net.fabricmc.loader.api.FabricLoader;

public final class ProfileSoulStorage {

    public enum IslandState {
        UNKNOWN,
        PARTIAL,
        COMPLETE
    }

    /**
     * Serialized by Gson. guideFoundCount stays -1 until a count is supplied, and foundIndices
     * holds zero-based positions in the island's soul list.
     */
    public static final class IslandProgress {
        public IslandState state = IslandState.UNKNOWN;
        public int guideFoundCount = -1;
        public Set<Integer> foundIndices = new HashSet<>();
    }

    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();
    private static final Type ROOT_TYPE = new TypeToken<Map<String, Map<String, IslandProgress>>>() {
    }.getType();

    private static final Path STORAGE_PATH = FabricLoader.getInstance().getConfigDir()
            .resolve("betterfairysouls")
            .resolve("found_fairy_souls.json");

    private Map<String, Map<String, IslandProgress>> data = new HashMap<>();
    private String activeProfile = "";

    public void setActiveProfile(String profile) {
        this.activeProfile = normalizeProfile(profile);
    }

    public String getActiveProfile() {
        return activeProfile;
    }

    /**
     * Creates missing profile and island entries, so even read-only queries add empty entries that
     * the next save writes out.
     */
    public IslandProgress getIslandProgress(String location) {
        return data.computeIfAbsent(activeProfile, k -> new HashMap<>())
                .computeIfAbsent(location, k -> new IslandProgress());
    }

    /**
     * Example: totalSouls 3 stores {0, 1, 2}, replacing any earlier set.
     */
    public void markComplete(String location, int totalSouls) {
        IslandProgress progress = getIslandProgress(location);
        progress.state = IslandState.COMPLETE;
        progress.guideFoundCount = totalSouls;
        progress.foundIndices.clear();
        for (int i = 0; i < totalSouls; i++) {
            progress.foundIndices.add(i);
        }
    }

    public void markPartial(String location, int found, int total) {
        IslandProgress progress = getIslandProgress(location);
        progress.state = IslandState.PARTIAL;
        progress.guideFoundCount = found;
        // A count that reaches the total, such as 5 of 5, goes straight to COMPLETE.
        if (found >= total) {
            markComplete(location, total);
        }
    }

    public void markIndexFound(String location, int index) {
        markIndexFound(location, index, false);
    }

    public void markIndexFound(String location, int index, boolean newlyFoundNow) {
        IslandProgress progress = getIslandProgress(location);
        if (progress.state == IslandState.COMPLETE) {
            return;
        }
        boolean added = progress.foundIndices.add(index);
        int total = FairySoulRepository.get().getSoulCount(location);
        // The index stays recorded even when the repository knows no souls here, but no state
        // change follows.
        if (total <= 0) {
            return;
        }
        if (progress.state == IslandState.PARTIAL) {
            // A soul found during play raises the guide count by one. This happens only for a
            // newly recorded index and a known count still below the total.
            if (newlyFoundNow && added && progress.guideFoundCount >= 0 && progress.guideFoundCount < total) {
                progress.guideFoundCount++;
            }
            // Once marked indices cover the guide count, the rest are simply unfound, so the
            // island leaves PARTIAL; e.g. count 3, total 10, indices {1, 4, 7}.
            if (progress.foundIndices.size() >= progress.guideFoundCount && progress.foundIndices.size() < total) {
                progress.state = IslandState.UNKNOWN;
            }
        }
        if (progress.foundIndices.size() >= total) {
            markComplete(location, total);
        }
    }

    public boolean isIndexFound(String location, int index) {
        IslandProgress progress = getIslandProgress(location);
        if (progress.state == IslandState.COMPLETE) {
            return true;
        }
        return progress.foundIndices.contains(index);
    }

    /**
     * A COMPLETE island shows nothing; otherwise only unmarked indices are shown.
     */
    public boolean shouldShowSoul(String location, int index) {
        IslandProgress progress = getIslandProgress(location);
        if (progress.state == IslandState.COMPLETE) {
            return false;
        }
        return !progress.foundIndices.contains(index);
    }

    public boolean isCollected(String location, int index) {
        IslandProgress progress = getIslandProgress(location);
        if (progress.state == IslandState.COMPLETE) {
            return true;
        }
        return progress.foundIndices.contains(index);
    }

    public boolean isUncertain(String location, int index) {
        IslandProgress progress = getIslandProgress(location);
        if (progress.state != IslandState.PARTIAL) {
            return false;
        }
        if (progress.foundIndices.contains(index)) {
            return false;
        }
        // E.g. guide count 5 with 2 marked: any unmarked soul may be one of the other 3 found
        // ones.
        return progress.foundIndices.size() < progress.guideFoundCount;
    }

    public boolean isPartialAligned(String location) {
        IslandProgress progress = getIslandProgress(location);
        if (progress.state != IslandState.PARTIAL) {
            return false;
        }
        return progress.foundIndices.size() >= progress.guideFoundCount;
    }

    public void load() {
        // A missing file leaves the current map, including entries already created, untouched.
        if (!Files.exists(STORAGE_PATH)) {
            return;
        }

        try (BufferedReader reader = Files.newBufferedReader(STORAGE_PATH)) {
            // A file holding only JSON null leaves the current data in place; read and parse errors
            // are swallowed, so a failed load keeps the in-memory map.
            Map<String, Map<String, IslandProgress>> loaded = GSON.fromJson(reader, ROOT_TYPE);
            if (loaded != null) {
                this.data = loaded;
            }
        } catch (IOException | JsonParseException ignored) {
        }
    }

    public void save() {
        try {
            // Write failures are ignored, leaving the in-memory data intact and reporting nothing.
            Files.createDirectories(STORAGE_PATH.getParent());
            try (BufferedWriter writer = Files.newBufferedWriter(STORAGE_PATH)) {
                GSON.toJson(data, ROOT_TYPE, writer);
            }
        } catch (IOException ignored) {
        }
    }

    public void clearAllData() {
        // Clears every profile, not just the active one; the file changes only on the next save.
        data.clear();
    }

    private static String normalizeProfile(String profile) {
        // Example: null or "  " becomes "unknown", and " Main " becomes "main".
        if (profile == null || profile.isBlank()) {
            return "unknown";
        }
        return profile.trim().toLowerCase(Locale.ROOT);
    }
}
