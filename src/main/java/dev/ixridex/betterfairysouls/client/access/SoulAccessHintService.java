package dev.ixridex.betterfairysouls.client.access;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;

import dev.ixridex.betterfairysouls.client.config.ConfigManager;
import dev.ixridex.betterfairysouls.client.feature.FairySoulManager;
import dev.ixridex.betterfairysouls.client.skyblock.SkyblockContext;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.lang.reflect.Type;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.core.BlockPos;

/**
 * Owns the lifecycle of per-soul access hints: drives {@link SoulAccessAnalyzer},
 * caches results per island, and persists them to disk so a re-join to the same
 * island retains hints without re-analyzing while chunks are still loading.
 *
 * <p>Public API:
 * <ul>
 *   <li>{@link #getActiveHints()} — whole map of soul position → label text.</li>
 *   <li>{@link #tick(Minecraft)} — analyzes new souls and prunes collected ones.</li>
 *   <li>{@link #clear()} — resets the in-memory cache.</li>
 * </ul>
 */
public final class SoulAccessHintService {

    /**
     * Cache file layout: island location string → (BlockPos.asLong() written as a decimal string →
     * label). JSON object keys must be strings, so the long is stored as text.
     */
    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();

    private static final Type CACHE_TYPE =
            new TypeToken<Map<String, Map<String, String>>>() {}.getType();

    private static final Path CACHE_PATH =
            FabricLoader.getInstance().getConfigDir()
                    .resolve("betterfairysouls")
                    .resolve("access_hints_cache.json");

    /**
     * In-memory cache of computed hints for the current island.
     * Keys are {@link BlockPos#asLong()} values.
     */
    private static final Map<Long, String> cachedLabels = new HashMap<>();

    /**
     * Soul keys already analyzed on this island (includes null results).
     * Prevents re-scanning souls that were already found to have no hint.
     */
    private static final Set<Long> analyzedSouls = new HashSet<>();

    /** Which island the in-memory state currently represents. */
    private static String cachedIsland = "";

    /** Disk-persisted cache: location -> { soulPosLong -> label }. */
    private static final Map<String, Map<String, String>> diskCache = new HashMap<>();
    /**
     * Set before the read is tried, so a missing or broken file is read at most once per run.
     */
    private static boolean cacheLoaded = false;

    // Debounce disk writes to avoid hammering the filesystem every tick
    private static boolean cacheDirty = false;
    private static int saveCooldownTicks = 0;

    private SoulAccessHintService() {}

    /** Returns the label keyed by world-space position for every cached soul. */
    public static Map<BlockPos, String> getActiveHints() {
        // A fresh copy on each call, so the caller never sees the live cache change.
        Map<BlockPos, String> visible = new HashMap<>();
        for (Map.Entry<Long, String> entry : cachedLabels.entrySet()) {
            visible.put(BlockPos.of(entry.getKey()), entry.getValue());
        }
        return Collections.unmodifiableMap(visible);
    }

    /**
     * Drives per-tick analysis. Only flushes pending writes when the feature is disabled or off-SkyBlock.
     * Analyzes each missing soul once per island session; prunes collected souls from the cache.
     */
    public static void tick(Minecraft client) {
        // While the feature is off, calls still come in every tick, so pending writes keep
        // counting down and get saved.
        if (!ConfigManager.get().accessHintsEnabled || !SkyblockContext.isOnSkyblock()) {
            flushIfDirty();
            return;
        }
        if (client.player == null || client.level == null) {
            flushIfDirty();
            return;
        }

        ensureCacheLoaded();

        String location = SkyblockContext.getLocationRaw();
        if (location == null || location.isBlank()) {
            flushIfDirty();
            return;
        }

        // The in-memory cache is reset when the island changes. Entries saved for the new island
        // are loaded as already analyzed, so they are not scanned again.
        if (!location.equals(cachedIsland)) {
            cachedIsland = location;
            cachedLabels.clear();
            analyzedSouls.clear();
            restoreFromDisk(location);
        }

        ClientLevel world = client.level;
        List<BlockPos> missing = FairySoulManager.getMissingSoulPositions(location);

        // Pruning runs before analysis, so entries for collected souls are gone before any new
        // disk write.
        pruneCollected(missing);

        for (BlockPos soul : missing) {
            ensureCached(world, soul);
        }

        flushIfDirty();
    }

    /**
     * Writes pending hints at once, skipping the debounce, then clears the in-memory hint cache.
     * Idempotent and safe to call anytime.
     */
    public static void clear() {
        saveCooldownTicks = 0;
        flushIfDirty();
        cachedLabels.clear();
        analyzedSouls.clear();
        cachedIsland = "";
    }

    private static void ensureCached(ClientLevel world, BlockPos soul) {
        // Souls in unloaded chunks are retried on later ticks. Marking them analyzed here would
        // lock in a null result.
        if (!world.hasChunk(soul.getX() >> 4, soul.getZ() >> 4)) return;
        long key = soul.asLong();
        if (analyzedSouls.contains(key)) return;
        String label = SoulAccessAnalyzer.analyze(world, soul);
        // The soul is recorded even when the label is null, so it is analyzed only once per island
        // session.
        analyzedSouls.add(key);
        if (label != null) {
            cachedLabels.put(key, label);
            diskCache.computeIfAbsent(cachedIsland, k -> new HashMap<>())
                     .put(Long.toString(key), label);
            markDirty();
        }
    }

    /** Drop entries for souls that no longer appear in the missing list (i.e. they were collected). */
    private static void pruneCollected(List<BlockPos> stillMissing) {
        // HashSet.newHashSet sizes the set for the expected count (Java 19+).
        Set<Long> missingKeys = HashSet.newHashSet(stillMissing.size());
        for (BlockPos pos : stillMissing) {
            missingKeys.add(pos.asLong());
        }
        analyzedSouls.removeIf(key -> !missingKeys.contains(key));
        // The disk copy is pruned only when a loaded label was removed.
        if (cachedLabels.keySet().removeIf(key -> !missingKeys.contains(key))) {
            Map<String, String> islandCache = diskCache.get(cachedIsland);
            if (islandCache != null) {
                // A key that fails to parse becomes Long.MIN_VALUE, is not in the missing set, and
                // so gets dropped.
                islandCache.keySet().removeIf(key -> !missingKeys.contains(parseLongOrDefault(key)));
                markDirty();
            }
        }
    }

    private static void ensureCacheLoaded() {
        if (cacheLoaded) return;
        cacheLoaded = true;
        if (!Files.exists(CACHE_PATH)) return;
        try (BufferedReader reader = Files.newBufferedReader(CACHE_PATH)) {
            Map<String, Map<String, String>> loaded = GSON.fromJson(reader, CACHE_TYPE);
            // Gson returns null for an empty file. In that case the in-memory cache stays empty.
            if (loaded != null) {
                diskCache.clear();
                diskCache.putAll(loaded);
            }
        } catch (IOException | JsonParseException ignored) {
            // Unreadable or corrupted cache is non-fatal — souls are simply re-analyzed
        }
    }

    private static void restoreFromDisk(String location) {
        ensureCacheLoaded();
        Map<String, String> islandCache = diskCache.get(location);
        if (islandCache == null || islandCache.isEmpty()) return;
        for (Map.Entry<String, String> entry : islandCache.entrySet()) {
            long key = parseLongOrDefault(entry.getKey());
            // Long.MIN_VALUE marks a key that failed to parse. It also means a real position that
            // packs to that value would be skipped.
            if (key == Long.MIN_VALUE) continue;
            cachedLabels.put(key, entry.getValue());
            analyzedSouls.add(key);
        }
    }

    private static long parseLongOrDefault(String raw) {
        try { return Long.parseLong(raw); } catch (NumberFormatException ignored) { return Long.MIN_VALUE; }
    }

    private static void markDirty() {
        cacheDirty = true;
        // Each new change restarts the countdown. The write happens on the 21st call after the
        // last change, about one second at one call per tick.
        saveCooldownTicks = 20; // debounce: wait 20 flush calls before writing
    }

    private static void flushIfDirty() {
        if (!cacheDirty) return;
        // A failed write leaves the cache dirty with the countdown at zero, so the write is tried
        // again on every later call.
        if (saveCooldownTicks > 0) { saveCooldownTicks--; return; }
        try {
            Files.createDirectories(CACHE_PATH.getParent());
            try (BufferedWriter writer = Files.newBufferedWriter(CACHE_PATH)) {
                GSON.toJson(diskCache, writer);
            }
            cacheDirty = false;
        } catch (IOException ignored) {
            // Non-fatal — in-memory state is still correct; the write is retried on the next call
        }
    }
}
