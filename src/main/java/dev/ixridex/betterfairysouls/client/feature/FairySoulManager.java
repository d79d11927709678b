/*
 * Keeps per-profile fairy soul progress in sync with what the player does in SkyBlock. Each tick
 * refreshes the SkyBlock context and pushes a confirmed profile into STORAGE. Soul chat messages
 * are matched to a soul index through FairySoulTargeting, with a short-lived cached target. Guide
 * screen counts are merged into island progress and turned into chat change lines, and query
 * methods feed the HUD and the world renderer. STORAGE and PROFILE_META are shared static state
 * that init must load first and onDisconnect saves; lastProfile, the pending target fields and the
 * mismatch cooldowns live only in memory.
 */
package dev.ixridex.betterfairysouls.client.feature;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;

import dev.ixridex.betterfairysouls.client.access.SoulAccessHintService;
import dev.ixridex.betterfairysouls.client.config.ConfigManager;
import dev.ixridex.betterfairysouls.client.data.FairySoulRepository;
import dev.ixridex.betterfairysouls.client.data.IslandMapping;
import dev.ixridex.betterfairysouls.client.data.ProfileSoulStorage;
import dev.ixridex.betterfairysouls.client.skyblock.SkyblockContext;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.lang.reflect.Type;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Optional;
import java.util.OptionalInt;
import java.util.stream.IntStream;

import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.ChatFormatting;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.ConfirmScreen;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.ClickEvent;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.HoverEvent;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.network.chat.Style;

public final class FairySoulManager {
    /**
     * Pretty printing keeps the profile meta JSON readable when opened by hand.
     */
    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();
    private static final Type META_TYPE = new TypeToken<Map<String, ProfileMeta>>() {}.getType();
    /**
     * Resolved once at class load from the loader's config directory, so the file lives under a
     * betterfairysouls subfolder there.
     */
    private static final Path META_PATH = FabricLoader.getInstance().getConfigDir().resolve("betterfairysouls").resolve("profile_meta.json");

    private static final ProfileSoulStorage STORAGE = new ProfileSoulStorage();
    /**
     * Keyed by the normalized profile name, so names differing only in case or surrounding spaces
     * share one reminder and guide record.
     */
    private static final Map<String, ProfileMeta> PROFILE_META = new HashMap<>();

    /**
     * Holds the raw profile name last applied and is compared exactly; an empty string means no
     * profile has been applied since the last server join.
     */
    private static String lastProfile = "";
    /**
     * A resolved target stays reusable for 1500 ms after cacheTarget, measured with
     * System.currentTimeMillis.
     */
    private static final long TARGET_CACHE_MS = 1500L;
    private static String pendingLocation = "";
    /**
     * -1 marks the cache as empty; getCachedTarget treats any negative index as no cached target.
     */
    private static int pendingIndex = -1;
    private static long pendingIndexAtMs = 0L;
    /**
     * Maps "normalizedProfile|location" to the time of the last mismatch warning, so each island
     * of each profile has its own cooldown.
     */
    private static final Map<String, Long> mismatchWarnCooldown = new HashMap<>();

    private FairySoulManager() {
    }

    public static ProfileSoulStorage getStorage() {
        return STORAGE;
    }

    /**
     * Must run before profile switches or guide events, otherwise PROFILE_META starts empty and
     * reminders already shown could be shown again and then overwrite the file.
     */
    public static void init() {
        STORAGE.load();
        loadMeta();
    }

    /**
     * Persists storage and meta before clearing hint and SkyBlock context state, so nothing from
     * the session is lost when the context is reset.
     */
    public static void onDisconnect() {
        STORAGE.save();
        saveMeta();
        SoulAccessHintService.clear();
        SkyblockContext.reset();
    }

    /**
     * Clearing lastProfile makes the next confirmed profile take the full switch path in
     * applyProfileSwitch, including the reminder check. The target cache is dropped because it
     * belongs to the previous server.
     */
    public static void onServerJoin() {
        lastProfile = "";
        clearCachedTarget();
    }

    /**
     * Does nothing until the context reports a confirmed, non-blank profile, so storage is never
     * switched on a guess.
     */
    public static void syncProfileIfConfirmed() {
        if (!SkyblockContext.isProfileConfirmed()) return;

        String profile = SkyblockContext.getProfile();
        if (profile.isBlank()) return;

        applyProfileSwitch(profile, Minecraft.getInstance());
    }

    /**
     * Returns true only when, after syncing, the normalized confirmed profile equals the storage's
     * active profile string. Callers can use this to avoid writing guide counts into another
     * profile's data.
     */
    public static boolean prepareGuideSync() {
        syncProfileIfConfirmed();
        if (!SkyblockContext.isProfileConfirmed()) return false;
        String profile = SkyblockContext.getProfile();
        if (profile.isBlank()) return false;

        String active = STORAGE.getActiveProfile();
        String normalized = normalizeProfile(profile);
        return normalized.equals(active);
    }

    public static void tick(Minecraft client) {
        // The context is updated first so the sync below sees this tick's profile confirmation.
        SkyblockContext.tick(client);
        syncProfileIfConfirmed();
    }

    /**
     * When the raw name is unchanged, this only reasserts the active profile if storage reports a
     * different one. A new name (even one differing only in case, since lastProfile is compared
     * raw) records it, switches storage, drops the cached target because its index belongs to the
     * old progress, and may show the guide reminder.
     */
    private static void applyProfileSwitch(String profile, Minecraft client) {
        if (profile.isBlank()) return;

        String normalized = normalizeProfile(profile);
        if (profile.equals(lastProfile)) {
            if (!normalized.equals(STORAGE.getActiveProfile())) {
                STORAGE.setActiveProfile(profile);
            }
            return;
        }

        lastProfile = profile;
        STORAGE.setActiveProfile(profile);
        clearCachedTarget();
        maybeShowGuideReminder(profile, client);
    }

    public static void onGuideOpened() {
        // Before any profile has been applied there is no key to record against, so the event is
        // ignored.
        if (lastProfile.isBlank()) return;
        ProfileMeta meta = PROFILE_META.computeIfAbsent(normalizeProfile(lastProfile), k -> new ProfileMeta());
        meta.guideOpened = true;
        saveMeta();
    }

    public static void onSoulFoundChat() {
        markSoulFromChat(false);
    }

    public static void onSoulAlreadyFoundChat() {
        markSoulFromChat(true);
    }

    /**
     * Needs SkyBlock, a confirmed profile, a known location with soul data and a player; any
     * missing piece drops the event. A target cached within the last 1500 ms is reused, so a
     * message following a recent resolution marks the same index without aiming again. The third
     * argument passed to markIndexFound is false for the already-found message and true for a new
     * find. Every successful mark saves storage straight away.
     */
    private static void markSoulFromChat(boolean includeAlreadyCollected) {
        if (!SkyblockContext.isOnSkyblock()) return;
        syncProfileIfConfirmed();
        if (!SkyblockContext.isProfileConfirmed()) return;

        String location = SkyblockContext.getLocationRaw();
        if (location == null || location.isBlank()) return;

        List<BlockPos> souls = FairySoulRepository.get().getSoulsForLocation(location);
        if (souls.isEmpty()) return;

        LocalPlayer player = Minecraft.getInstance().player;
        if (player == null) return;

        OptionalInt cached = getCachedTarget(location);
        // The cached path does not refresh the timestamp, so the cache still expires 1500 ms after
        // the original resolution.
        if (cached.isPresent()) {
            int index = cached.getAsInt();
            STORAGE.markIndexFound(location, index, !includeAlreadyCollected);
            STORAGE.save();
            return;
        }

        // For a new find, only souls not yet collected are considered; for an already-found
        // message, souls the storage would still show are considered instead.
        OptionalInt target = FairySoulTargeting.resolve(player, souls, index ->
                includeAlreadyCollected
                        ? STORAGE.shouldShowSoul(location, index)
                        : !STORAGE.isCollected(location, index));

        target.ifPresent(index -> {
            // Caching the resolved index lets a follow-up message within the window skip
            // targeting.
            cacheTarget(location, index);
            STORAGE.markIndexFound(location, index, !includeAlreadyCollected);
            STORAGE.save();
        });
    }

    /**
     * Formatting codes are stripped before an exact comparison with the two known messages; other
     * text is ignored. Every message returns true, whether it matched or not.
     */
    public static boolean handleSoulChat(String message) {
        String stripped = ChatFormatting.stripFormatting(message);
        if ("SOUL! You found a Fairy Soul!".equals(stripped)) {
            onSoulFoundChat();
        } else if ("You have already found that Fairy Soul!".equals(stripped)) {
            onSoulAlreadyFoundChat();
        }
        return true;
    }

    public static Optional<Component> applyGuideProgressFromGuide(String location, int found, int total) {
        // The snapshot is a detached copy, so the comparison below sees the pre-update values even
        // if storage changes the same progress object in place.
        var before = copyProgress(location);
        applyGuideProgress(location, found, total);
        var after = STORAGE.getIslandProgress(location);
        return describeGuideChange(location, before, after, found, total);
    }

    /**
     * Sends nothing when the list is empty or there is no player. Otherwise it sends one message:
     * a header, then each change on its own bulleted line.
     */
    public static void notifyGuideSyncChanges(List<Component> changes) {
        if (changes.isEmpty()) return;
        Minecraft client = Minecraft.getInstance();
        if (client.player == null) return;

        MutableComponent message = Component.literal("[BetterFairySouls] ")
                .withStyle(ChatFormatting.LIGHT_PURPLE);
        message.append(Component.translatable("betterfairysouls.guide.sync.header")
                .withStyle(ChatFormatting.GRAY));

        for (Component change : changes) {
            message.append(Component.literal("\n"));
            message.append(Component.literal(" • ").withStyle(ChatFormatting.DARK_GRAY));
            message.append(change);
        }

        client.player.sendSystemMessage(message);
    }

    /**
     * The local index count is taken before any update so the mismatch check compares against
     * pre-sync knowledge. Example: found=12, total=12 marks the island complete; found=5, total=12
     * marks it partial; found=0 changes nothing. The second check also completes an island whose
     * locally found indices reach the total. A warning follows when local knowledge exceeds the
     * guide, for example 7 indices against a guide count of 5.
     */
    private static void applyGuideProgress(String location, int found, int total) {
        var progress = STORAGE.getIslandProgress(location);
        int localKnownFound = progress.foundIndices.size();
        if (total > 0 && found >= total) {
            STORAGE.markComplete(location, total);
        } else if (found > 0) {
            STORAGE.markPartial(location, found, total);
        }

        if (total > 0 && STORAGE.getIslandProgress(location).foundIndices.size() >= total) {
            STORAGE.markComplete(location, total);
        }

        if (found >= 0 && localKnownFound > found) {
            maybeWarnGuideMismatch(location, found, localKnownFound);
        }
    }

    /**
     * Copies only state, guide count and the index set, which are exactly the fields
     * describeGuideChange compares. The set is copied into a new HashSet so later changes to
     * storage do not affect it.
     */
    private static ProfileSoulStorage.IslandProgress copyProgress(String location) {
        ProfileSoulStorage.IslandProgress progress = STORAGE.getIslandProgress(location);
        ProfileSoulStorage.IslandProgress copy = new ProfileSoulStorage.IslandProgress();
        copy.state = progress.state;
        copy.guideFoundCount = progress.guideFoundCount;
        copy.foundIndices = new HashSet<>(progress.foundIndices);
        return copy;
    }

    /**
     * Reports nothing when state, guide count and index count are all unchanged. Cases are tried
     * in this order: completion gained, completion dropped back to partial, partial with no
     * earlier guide count, guide count raised, guide count lowered. Example: a partial island
     * going from a guide count of 5 to 8 yields "saved_more" with delta 3. A partial island whose
     * index set changed but whose count did not returns empty.
     */
    private static Optional<Component> describeGuideChange(
            String location, ProfileSoulStorage.IslandProgress before, ProfileSoulStorage.IslandProgress after,
            int found, int total) {
        if (before.state == after.state
                && before.guideFoundCount == after.guideFoundCount
                && before.foundIndices.size() == after.foundIndices.size()) {
            return Optional.empty();
        }

        Component island = IslandMapping.displayName(location)
                .copy()
                .withStyle(ChatFormatting.YELLOW);

        if (after.state == ProfileSoulStorage.IslandState.COMPLETE
                && before.state != ProfileSoulStorage.IslandState.COMPLETE) {
            return Optional.of(Component.translatable(
                    "betterfairysouls.guide.sync.saved_complete",
                    island, found, total));
        }
        if (before.state == ProfileSoulStorage.IslandState.COMPLETE
                && after.state == ProfileSoulStorage.IslandState.PARTIAL) {
            return Optional.of(Component.translatable(
                    "betterfairysouls.guide.sync.removed_complete",
                    island, found, total));
        }

        if (after.state == ProfileSoulStorage.IslandState.PARTIAL) {
            // A guide count below zero before the sync is treated like an unknown island, so the
            // first partial count is reported as newly saved rather than as a delta.
            if (before.state == ProfileSoulStorage.IslandState.UNKNOWN || before.guideFoundCount < 0) {
                return Optional.of(Component.translatable(
                        "betterfairysouls.guide.sync.saved_partial",
                        island, found, total));
            }
            if (after.guideFoundCount > before.guideFoundCount) {
                int delta = after.guideFoundCount - before.guideFoundCount;
                return Optional.of(Component.translatable(
                        "betterfairysouls.guide.sync.saved_more",
                        island, delta, found, total));
            }
            if (after.guideFoundCount < before.guideFoundCount) {
                int delta = before.guideFoundCount - after.guideFoundCount;
                return Optional.of(Component.translatable(
                        "betterfairysouls.guide.sync.removed",
                        island, delta, found, total));
            }
        }

        return Optional.empty();
    }

    /**
     * With a null parent, the current screen is used as the return target. Cancelling restores
     * that screen, while confirming wipes the data and closes all screens.
     */
    public static void openResetDataConfirmation(Screen parent) {
        Minecraft client = Minecraft.getInstance();
        if (client == null) {
            return;
        }
        Screen restoreTo = parent == null ? client.screen : parent;
        client.setScreen(new ConfirmScreen(
                confirmed -> {
                    if (confirmed) {
                        resetAllData(client);
                    } else {
                        client.setScreen(restoreTo);
                    }
                },
                Component.translatable("betterfairysouls.reset.confirm.title"),
                Component.translatable("betterfairysouls.reset.confirm.body"),
                Component.translatable("betterfairysouls.reset.confirm.yes"),
                Component.translatable("betterfairysouls.reset.confirm.no")
        ));
    }

    /**
     * Storage and meta are cleared and saved right away, so the wipe survives a crash. Cooldowns
     * and the cached target go too, so no stale index or suppressed warning carries over.
     * lastProfile is kept, so the active profile stays applied.
     */
    private static void resetAllData(Minecraft client) {
        STORAGE.clearAllData();
        STORAGE.save();
        PROFILE_META.clear();
        saveMeta();
        mismatchWarnCooldown.clear();
        clearCachedTarget();
        if (client.player != null) {
            client.player.sendSystemMessage(Component.translatable("betterfairysouls.reset.done"));
        }
        client.setScreen(null);
    }

    /**
     * A complete island reports the repository's soul count. A partial island takes the larger of
     * local indices and the guide count, for example 3 indices and a guide count of 7 give 7. Any
     * other state counts only local indices.
     */
    public static int getFoundCountOnIsland(String location) {
        ProfileSoulStorage.IslandProgress progress = STORAGE.getIslandProgress(location);
        if (progress.state == ProfileSoulStorage.IslandState.COMPLETE) {
            return FairySoulRepository.get().getSoulCount(location);
        }
        if (progress.state == ProfileSoulStorage.IslandState.PARTIAL) {
            return Math.max(progress.foundIndices.size(), progress.guideFoundCount);
        }
        return progress.foundIndices.size();
    }

    public static int getTotalOnIsland(String location) {
        return FairySoulRepository.get().getSoulCount(location);
    }

    public static boolean hasPartialWarning(String location) {
        ProfileSoulStorage.IslandProgress progress = STORAGE.getIslandProgress(location);
        // A warning is shown only for a partial island whose stored progress the storage reports
        // as not aligned.
        return progress.state == ProfileSoulStorage.IslandState.PARTIAL && !STORAGE.isPartialAligned(location);
    }

    public static Component getPartialWarningText(String location) {
        ProfileSoulStorage.IslandProgress progress = STORAGE.getIslandProgress(location);
        // With no located indices at all, every spot is unknown; with some, only part of the
        // progress is unlocated.
        if (progress.foundIndices.isEmpty()) {
            return Component.translatable("betterfairysouls.hud.spots_unknown");
        }
        return Component.translatable("betterfairysouls.hud.partially_unknown");
    }

    /**
     * An island also counts as complete when its local indices reach the soul total. If the
     * repository has no souls for it (total 0), only an explicit COMPLETE state returns true.
     */
    public static boolean isIslandComplete(String location) {
        ProfileSoulStorage.IslandProgress progress = STORAGE.getIslandProgress(location);
        if (progress.state == ProfileSoulStorage.IslandState.COMPLETE) return true;
        int total = getTotalOnIsland(location);
        return total > 0 && progress.foundIndices.size() >= total;
    }

    /**
     * Positions keep the repository's index order and are filtered by shouldShowSoul, not by the
     * collected flag.
     */
    public static List<BlockPos> getMissingSoulPositions(String location) {
        List<BlockPos> souls = FairySoulRepository.get().getSoulsForLocation(location);
        List<BlockPos> missing = new ArrayList<>();
        for (int i = 0; i < souls.size(); i++) {
            if (STORAGE.shouldShowSoul(location, i)) {
                missing.add(souls.get(i));
            }
        }
        return missing;
    }

    /**
     * A negative maxDistSq disables the distance cut. The result is ordered nearest first by
     * squared distance from playerPos, and each entry keeps its repository index so callers can
     * map it back to storage.
     */
    public static List<RenderableSoul> getSoulsToRender(String location, BlockPos playerPos, double maxDistSq) {
        List<BlockPos> souls = FairySoulRepository.get().getSoulsForLocation(location);
        return IntStream.range(0, souls.size())
                .mapToObj(i -> new RenderableSoul(
                        i,
                        souls.get(i),
                        STORAGE.isCollected(location, i),
                        STORAGE.shouldShowSoul(location, i),
                        STORAGE.isUncertain(location, i)
                ))
                .filter(RenderableSoul::visible)
                .filter(soul -> maxDistSq < 0 || playerPos.distSqr(soul.pos()) <= maxDistSq)
                .sorted(Comparator.comparingDouble(s -> playerPos.distSqr(s.pos())))
                .toList();
    }

    /**
     * missing holds the shouldShowSoul result, while collected and uncertain come straight from
     * storage for the same index.
     */
    public record RenderableSoul(
            int index,
            BlockPos pos,
            boolean collected,
            boolean missing,
            boolean uncertain
    ) {
        public boolean visible() {
            // Missing souls are always shown; other souls appear only when the config enables
            // collected souls.
            return missing || ConfigManager.get().showCollectedSouls;
        }

        public boolean renderAsFound() {
            // Uncertain souls are never drawn as found, even when they are marked collected.
            return collected && !uncertain && ConfigManager.get().showCollectedSouls;
        }

        public boolean renderAsUncertain() {
            // Does not depend on the config, so an uncollected uncertain soul is flagged whenever
            // it is visible.
            return uncertain && !collected;
        }
    }

    /**
     * Shown at most once per normalized profile and never after the guide was opened; the
     * clickable part runs /questlog. With no player, nothing is marked, so the next profile switch
     * tries again. reminderShown is set and saved only after the message is sent.
     */
    private static void maybeShowGuideReminder(String profile, Minecraft client) {
        if (client.player == null) return;

        ProfileMeta meta = PROFILE_META.computeIfAbsent(normalizeProfile(profile), k -> new ProfileMeta());
        if (meta.guideOpened || meta.reminderShown) return;

        Component click = Component.translatable("betterfairysouls.reminder.action")
                .setStyle(Style.EMPTY
                        .withColor(ChatFormatting.AQUA)
                        .withBold(true)
                        .withClickEvent(new ClickEvent.RunCommand("/questlog"))
                        .withHoverEvent(new HoverEvent.ShowText(
                                Component.translatable("betterfairysouls.reminder.action.hover"))));

        Component message = Component.literal("[BetterFairySouls] ")
                .withStyle(ChatFormatting.LIGHT_PURPLE)
                .append(Component.translatable("betterfairysouls.reminder.message").withStyle(ChatFormatting.GRAY))
                .append(Component.literal(" "))
                .append(click);

        client.player.sendSystemMessage(message);
        meta.reminderShown = true;
        saveMeta();
    }

    /**
     * Hits only for the same location with a non-negative index. Expired entries are cleared on
     * read. Example: cached at t=1000 and read at t=2600 gives 1600 > 1500, so the cache is
     * cleared and empty is returned.
     */
    private static OptionalInt getCachedTarget(String location) {
        if (!location.equals(pendingLocation) || pendingIndex < 0) {
            return OptionalInt.empty();
        }
        if (System.currentTimeMillis() - pendingIndexAtMs > TARGET_CACHE_MS) {
            clearCachedTarget();
            return OptionalInt.empty();
        }
        return OptionalInt.of(pendingIndex);
    }

    private static void cacheTarget(String location, int index) {
        pendingLocation = location;
        pendingIndex = index;
        pendingIndexAtMs = System.currentTimeMillis();
    }

    private static void clearCachedTarget() {
        pendingLocation = "";
        pendingIndex = -1;
        pendingIndexAtMs = 0L;
    }

    /**
     * Warns at most once every 15 seconds for each profile and island pair. Example: after a
     * warning at t=0, a mismatch at t=14000 is suppressed and one at t=15000 is shown. A missing
     * key defaults to 0, so the first warning gets through. The action runs /bfs reset.
     */
    private static void maybeWarnGuideMismatch(String location, int guideFound, int localFound) {
        Minecraft client = Minecraft.getInstance();
        if (client.player == null) return;

        String key = normalizeProfile(lastProfile) + "|" + location;
        long now = System.currentTimeMillis();
        long lastWarn = mismatchWarnCooldown.getOrDefault(key, 0L);
        // The timestamp is stored only when the warning goes through, so suppressed attempts do
        // not extend the cooldown.
        if (now - lastWarn < 15000L) return;
        mismatchWarnCooldown.put(key, now);

        Component resetAction = Component.translatable("betterfairysouls.reset.chat_action")
                .setStyle(Style.EMPTY
                        .withColor(ChatFormatting.RED)
                        .withBold(true)
                        .withClickEvent(new ClickEvent.RunCommand("/bfs reset"))
                        .withHoverEvent(new HoverEvent.ShowText(
                                Component.translatable("betterfairysouls.reset.chat_action.hover"))));

        Component message =
                Component.literal("[BetterFairySouls] ").withStyle(ChatFormatting.RED)
                .append(Component.translatable("betterfairysouls.reset.mismatch", location, guideFound, localFound)
                        .withStyle(ChatFormatting.GRAY))
                .append(Component.literal(" "))
                .append(resetAction);
        client.player.sendSystemMessage(message);
    }

    private static String normalizeProfile(String profile) {
        // Null maps to "unknown". Trimming and lowercasing with Locale.ROOT keeps keys stable
        // whatever the system locale.
        return profile == null ? "unknown" : profile.trim().toLowerCase(Locale.ROOT);
    }

    /**
     * Read and parse errors leave the map empty, so reminders may be shown again.
     */
    private static void loadMeta() {
        // Cleared first so a reload replaces the map rather than merging into stale entries.
        PROFILE_META.clear();
        if (!Files.exists(META_PATH)) return;
        try (BufferedReader reader = Files.newBufferedReader(META_PATH)) {
            // Gson returns null for an empty file, which is why the result is checked before
            // merging.
            Map<String, ProfileMeta> loaded = GSON.fromJson(reader, META_TYPE);
            if (loaded != null) {
                PROFILE_META.putAll(loaded);
            }
        } catch (IOException | JsonParseException ignored) {
        }
    }

    /**
     * Creates the config folder on demand. Write failures are swallowed, so the in-memory map
     * stays correct but the file may lag behind it.
     */
    private static void saveMeta() {
        try {
            Files.createDirectories(META_PATH.getParent());
            try (BufferedWriter writer = Files.newBufferedWriter(META_PATH)) {
                GSON.toJson(PROFILE_META, META_TYPE, writer);
            }
        } catch (IOException ignored) {
        }
    }

    /**
     * Serialized by Gson through its field names; both flags start false for a profile seen for
     * the first time.
     */
    private static final class ProfileMeta {
        boolean guideOpened;
        boolean reminderShown;
    }
}
