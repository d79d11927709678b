/*
 * Static state describing whether the client is on Hypixel and SkyBlock, the active profile name,
 * and a resolved island key. tick must run regularly: it checks the connection, reads the sidebar,
 * reads the profile from the tab list, then recomputes the island key. Chat messages feed in
 * locraw JSON (server, gametype, mode) and profile announcements. The island key prefers the
 * locraw mode resolved through IslandMapping and falls back to the sidebar lines. A server change
 * clears profile and locraw data and raises a refresh flag, which a caller consumes once and
 * answers with requestLocRaw.
 */
package dev.ixridex.betterfairysouls.client.skyblock;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import dev.ixridex.betterfairysouls.client.data.IslandMapping;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Optional;

import net.minecraft.ChatFormatting;
import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.multiplayer.PlayerInfo;
import net.minecraft.client.multiplayer.ServerData;
import net.minecraft.network.chat.Component;
import net.minecraft.world.scores.DisplaySlot;
import net.minecraft.world.scores.Objective;
import net.minecraft.world.scores.PlayerScoreEntry;

/**
 * Tracks Hypixel SKYBLOCK presence from connection state, sidebar scoreboard objective,
 * resolved locraw {@code mode} keys, and Hypixel tab profile lines.
 */
public final class SkyblockContext {
    private static final String PROFILE_PREFIX = "Profile: ";
    private static final String PLAYING_ON_PROFILE = "you are playing on profile:";
    private static final String PROFILE_CHANGED_TO = "your profile was changed to:";

    private static boolean onHypixel;
    private static boolean onSkyblock;
    /**
     * True after locraw reported a SKYBLOCK gametype; while set, the sidebar line scan does not
     * run, though the title check still can set onSkyblock.
     */
    private static boolean onSkyblockFromLocraw;
    private static String profile = "";
    /**
     * Set only by chat announcements; while true, the sidebar and tab list no longer overwrite
     * profile.
     */
    private static boolean profileConfirmed;
    private static String locrawMode = "";
    private static String locrawServer = "";
    private static String islandKey = "";
    /**
     * Lower-cased address of the current server, compared each tick to detect a switch.
     */
    private static String connectedAddress = "";
    private static boolean requestLocRefresh;
    /**
     * Sidebar lines rebuilt on every tick; the island fallback scans them in this order.
     */
    private static final List<String> scoreboardLines = new ArrayList<>();

    private SkyblockContext() {}

    public static void tick(Minecraft client) {
        // Connection runs first so onHypixel is current for the sidebar checks, and the island key
        // runs last so it sees this tick's lines.
        updateConnection(client);
        updateScoreboard(client);
        updateProfileFromTabList(client);
        refreshIslandKey();
    }

    /**
     * Clears per-server data and asks for a fresh locraw, but keeps the connection flags and
     * sidebar lines.
     */
    public static void onJoin() {
        profile = "";
        profileConfirmed = false;
        locrawMode = "";
        locrawServer = "";
        islandKey = "";
        onSkyblockFromLocraw = false;
        requestLocRefresh = true;
    }

    public static boolean isOnHypixel() {
        return onHypixel;
    }

    public static boolean isOnSkyblock() {
        return onSkyblock;
    }

    public static String getProfile() {
        return profile;
    }

    public static boolean isProfileConfirmed() {
        // A confirmed flag alone is not enough; the name must also be non-blank.
        return profileConfirmed && profile != null && !profile.isBlank();
    }

    public static boolean consumeLocRawRefreshRequest() {
        // One-shot: a request is reported true once and then cleared.
        boolean requested = requestLocRefresh;
        requestLocRefresh = false;
        return requested;
    }

    /**
     * Resolved island key from locraw {@code mode}, falling back to the sidebar scoreboard lines.
     */
    public static String getLocationRaw() {
        return islandKey;
    }

    public static void reset() {
        onHypixel = false;
        onSkyblock = false;
        onSkyblockFromLocraw = false;
        profile = "";
        profileConfirmed = false;
        locrawMode = "";
        locrawServer = "";
        islandKey = "";
        connectedAddress = "";
        requestLocRefresh = false;
        scoreboardLines.clear();
    }

    public static void handleChatMessage(Component text) {
        String raw = text.getString();
        // The locraw parser gets the unstripped text and strips it itself.
        tryParseLocRawFromChat(raw);
        tryParseProfileFromChat(ChatFormatting.stripFormatting(raw));
    }

    private static void tryParseProfileFromChat(String stripped) {
        if (stripped == null || stripped.isBlank()) {
            return;
        }

        // Matches on the lower-cased text but cuts the name from the stripped text, so the name
        // keeps its case; e.g. "Your profile was changed to: Apple" gives "Apple".
        String lower = stripped.toLowerCase(Locale.ROOT);
        String profileName = null;

        if (lower.startsWith(PLAYING_ON_PROFILE)) {
            profileName = stripped.substring(PLAYING_ON_PROFILE.length()).trim();
        } else if (lower.startsWith(PROFILE_CHANGED_TO)) {
            profileName = stripped.substring(PROFILE_CHANGED_TO.length()).trim();
        }

        if (profileName != null && !profileName.isBlank()) {
            setProfileFromChat(profileName);
        }
    }

    private static void setProfileFromChat(String profileName) {
        profile = profileName.trim();
        profileConfirmed = true;
    }

    private static void invalidateProfileForTransfer() {
        profile = "";
        profileConfirmed = false;
    }

    private static void tryParseLocRawFromChat(String message) {
        String stripped = ChatFormatting.stripFormatting(message);
        if (stripped == null || stripped.isBlank()) {
            return;
        }

        // The JSON is taken from the first {"server": to the last closing brace, so text after
        // that brace is dropped.
        int start = stripped.indexOf("{\"server\":");
        if (start < 0) {
            return;
        }

        int end = stripped.lastIndexOf('}');
        if (end > start) {
            parseLocRaw(stripped.substring(start, end + 1));
        }
    }

    private static void parseLocRaw(String json) {
        try {
            JsonObject locRaw = JsonParser.parseString(json).getAsJsonObject();
            if (locRaw.has("server")) {
                String server = locRaw.get("server").getAsString();
                // A different server within the same connection drops the profile and mode; the
                // refresh flag is cleared because this message already carries locraw data.
                if (!locrawServer.isEmpty() && !locrawServer.equals(server)) {
                    invalidateProfileForTransfer();
                    locrawMode = "";
                    requestLocRefresh = false;
                }
                locrawServer = server;
            }
            if (locRaw.has("gametype")) {
                // The gametype decides onSkyblock both ways, overriding what the sidebar set.
                onSkyblockFromLocraw = "SKYBLOCK".equalsIgnoreCase(locRaw.get("gametype").getAsString());
                onSkyblock = onSkyblockFromLocraw;
            }
            if (locRaw.has("mode")) {
                locrawMode = locRaw.get("mode").getAsString();
            } else {
                // A response with no mode clears the previous mode, so the key falls back to the
                // sidebar.
                locrawMode = "";
            }
            refreshIslandKey();
        } catch (Exception ignored) {}
    }

    private static void refreshIslandKey() {
        // Starts empty, so the key is blank when neither locraw nor the sidebar resolves.
        islandKey = "";
        if (!locrawMode.isBlank()) {
            islandKey = IslandMapping.resolveLocationKey(locrawMode).orElse("");
        }
        if (islandKey.isBlank()) {
            islandKey = inferIslandFromScoreboard().orElse("");
        }
    }

    private static Optional<String> inferIslandFromScoreboard() {
        // The first line that resolves wins, and for each line a direct key match is tried before
        // a guide name.
        for (String line : scoreboardLines) {
            Optional<String> resolved = IslandMapping.resolveLocationKey(line);
            if (resolved.isPresent()) {
                return resolved;
            }

            Optional<String> fromGuide = IslandMapping.locationFromGuideName(line);
            if (fromGuide.isPresent()) {
                return fromGuide;
            }
        }

        return Optional.empty();
    }

    private static void updateConnection(Minecraft client) {
        // With no world or a local server, Hypixel state is cleared, while profile and locraw data
        // are left as they are.
        if (client.level == null || client.isLocalServer()) {
            onHypixel = false;
            onSkyblock = false;
            onSkyblockFromLocraw = false;
            connectedAddress = "";
            return;
        }

        ServerData server = client.getCurrentServer();
        String address = server == null ? "" : server.ip.toLowerCase(Locale.ROOT);
        // The first address seen is only recorded; a later, different address clears server-bound
        // data and requests locraw. An empty address is ignored.
        if (!address.isEmpty() && !address.equals(connectedAddress)) {
            if (!connectedAddress.isEmpty()) {
                invalidateProfileForTransfer();
                locrawMode = "";
                locrawServer = "";
                islandKey = "";
                onSkyblockFromLocraw = false;
                requestLocRefresh = true;
            }
            connectedAddress = address;
        }

        String brand = client.player != null && client.getConnection() != null
                && client.getConnection().serverBrand() != null
                ? client.getConnection().serverBrand()
                : "";

        // Substring checks, so any address containing these domains counts, as does a brand
        // containing "Hypixel".
        onHypixel = address.contains("hypixel.net")
                || address.contains("hypixel.io")
                || brand.contains("Hypixel");

        // Leaving Hypixel always clears the SkyBlock flags, which the sidebar checks below can
        // only set to true.
        if (!onHypixel) {
            onSkyblock = false;
            onSkyblockFromLocraw = false;
        }
    }

    private static void updateScoreboard(Minecraft client) {
        scoreboardLines.clear();

        ClientLevel world = client.level;
        if (world == null) {
            return;
        }

        Objective objective = world.getScoreboard().getDisplayObjective(DisplaySlot.SIDEBAR);
        if (objective == null) {
            return;
        }

        String title = ChatFormatting.stripFormatting(objective.getDisplayName().getString());
        // Can only set onSkyblock to true; it is cleared only by updateConnection or by locraw.
        if (onHypixel && title != null && title.toUpperCase(Locale.ROOT).contains("SKYBLOCK")) {
            onSkyblock = true;
        }

        List<String> lines = new ArrayList<>();
        for (PlayerScoreEntry entry : world.getScoreboard().listPlayerScores(objective)) {
            if (entry.isHidden()) {
                continue;
            }

            String stripped = ChatFormatting.stripFormatting(entry.ownerName().getString()).trim();
            if (!stripped.isEmpty()) {
                lines.add(stripped);
            }
        }
        // Lines are stored in reverse of the order listPlayerScores returns.
        Collections.reverse(lines);
        scoreboardLines.addAll(lines);

        // The sidebar line scan only runs until locraw has reported a gametype.
        if (onHypixel && !onSkyblockFromLocraw) {
            for (String line : scoreboardLines) {
                if (line.toUpperCase(Locale.ROOT).contains("SKYBLOCK")) {
                    onSkyblock = true;
                    break;
                }
            }
        }

        if (!profileConfirmed) {
            for (String line : scoreboardLines) {
                // Case-insensitive prefix match; if no line matches, the previous profile value is
                // kept.
                if (line.regionMatches(true, 0, PROFILE_PREFIX, 0, PROFILE_PREFIX.length())) {
                    profile = line.substring(PROFILE_PREFIX.length()).trim();
                    break;
                }
            }
        }
    }

    private static void updateProfileFromTabList(Minecraft client) {
        if (profileConfirmed) {
            return;
        }
        if (client.getConnection() == null) {
            return;
        }
        for (PlayerInfo entry : client.getConnection().getOnlinePlayers()) {
            Component displayName = entry.getTabListDisplayName();
            if (displayName == null) {
                continue;
            }
            String name = ChatFormatting.stripFormatting(displayName.getString());
            // Unlike the sidebar check, this prefix match is case-sensitive; the first matching
            // entry wins.
            if (name.startsWith(PROFILE_PREFIX)) {
                profile = name.substring(PROFILE_PREFIX.length()).trim();
                return;
            }
        }
    }

    public static void requestLocRaw(Minecraft client) {
        if (!onHypixel || client.getConnection() == null) {
            return;
        }
        // The reply arrives as a chat message, which handleChatMessage parses.
        client.getConnection().sendCommand("locraw");
    }
}
