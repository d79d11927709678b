/*
 * Loads fairy_souls.json from the classpath once, when the class initialises INSTANCE, and maps
 * each island key to its list of soul positions. Every later call reads that in-memory map and
 * never the file. If the resource is missing, the load fails with a NullPointerException naming
 * the path; a read error becomes an UncheckedIOException. Both fail class initialisation, so get()
 * is never reached.
 */
package dev.ixridex.betterfairysouls.client.data;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.lang.reflect.Type;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import net.minecraft.core.BlockPos;

/**
 * Known fairy soul positions per island key, read once from the data shipped in the mod. The list
 * order is the one whose indices the stored progress keeps.
 */
public final class FairySoulRepository {
    private static final String RESOURCE = "/assets/betterfairysouls/fairy_souls.json";
    /**
     * Each position is a JSON array [x, y, z]; the TypeToken keeps the nested generic types, which
     * Gson needs to build the map.
     */
    private static final Type DATA_TYPE = new TypeToken<Map<String, List<int[]>>>() {}.getType();
    /**
     * Static initialisers run in textual order, so INSTANCE is built after DATA_TYPE is set; if it
     * were declared above DATA_TYPE, the constructor would see null.
     */
    private static final FairySoulRepository INSTANCE = new FairySoulRepository();

    /**
     * Each list comes from Stream.toList, so it is unmodifiable and keeps the file's order, the
     * order whose indices the stored progress uses.
     */
    private final Map<String, List<BlockPos>> soulsByLocation = new HashMap<>();

    private FairySoulRepository() {
        try (InputStream in = Objects.requireNonNull(FairySoulRepository.class.getResourceAsStream(RESOURCE), RESOURCE);
             Reader reader = new InputStreamReader(in, StandardCharsets.UTF_8)) {
            Map<String, List<int[]>> data = new Gson().fromJson(reader, DATA_TYPE);
            // Only the first three elements of each array are read; an array with fewer than three
            // elements throws ArrayIndexOutOfBoundsException here.
            data.forEach((location, positions) -> soulsByLocation.put(location,
                    positions.stream().map(p -> new BlockPos(p[0], p[1], p[2])).toList()));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public static FairySoulRepository get() {
        return INSTANCE;
    }

    /** Unknown keys have no souls. */
    public List<BlockPos> getSoulsForLocation(String location) {
        // An unknown key gets an empty immutable list rather than null, so callers can iterate or
        // take size() without a check.
        return soulsByLocation.getOrDefault(location, List.of());
    }

    /**
     * Zero for an unknown key, since it counts the empty default list.
     */
    public int getSoulCount(String location) {
        return getSoulsForLocation(location).size();
    }
}
