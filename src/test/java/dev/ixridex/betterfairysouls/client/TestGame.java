/*
 * Test harness shared by the client tests through static imports. It seeds the config folder, runs
 * the mod's client entrypoints once behind a static flag, and drives the game by joining Hypixel,
 * feeding server chat lines, ticking, placing the player and opening the guide screen. The read
 * helpers return what the player saw: chat lines, sent commands, HUD texts, world boxes and
 * labels, and files on disk. Each test enters through join or onIsland, and both call start, so
 * the seeding happens before any mod code runs.
 */
package dev.ixridex.betterfairysouls.client;

import dev.ixridex.betterfairysouls.client.config.ConfigManager;
import dev.ixridex.betterfairysouls.client.data.FairySoulRepository;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.core.BlockPos;
import net.minecraft.core.component.DataComponents;
import net.minecraft.gizmos.Gizmos;
import net.minecraft.network.chat.Component;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.component.ItemLore;

/** Starts the mod once per run as Fabric does, and plays the game and the server around it. */
public final class TestGame {
    public static final Minecraft GAME = Minecraft.getInstance();
    /**
     * Resolved against the working directory, and the tests read the mod's saved files from here.
     */
    public static final Path CONFIG = Path.of("config").toAbsolutePath();
    /**
     * The exact server lines that the tests pass to touch.
     */
    public static final String FOUND = "SOUL! You found a Fairy Soul!";
    public static final String ALREADY_FOUND = "You have already found that Fairy Soul!";
    /**
     * Keeps start idempotent: the files are seeded and the entrypoints run once, however many
     * tests call it.
     */
    private static boolean started;
    /**
     * Counter behind onIsland(mode), so successive calls get Profile1, Profile2 and so on.
     */
    private static int profiles;

    private TestGame() {}

    /** Before the mod starts, profile "Stored" has three hub souls and has opened the guide. */
    public static void start() {
        if (started) return;
        started = true;
        try {
            if (Files.exists(CONFIG)) {
                try (Stream<Path> files = Files.walk(CONFIG)) {
                    // Files.walk lists a directory before its contents, so reverse order deletes
                    // children first and each directory is empty when its turn comes.
                    files.sorted(Comparator.reverseOrder()).forEach(path -> path.toFile().delete());
                }
            }
            Path dir = Files.createDirectories(CONFIG.resolve("betterfairysouls"));
            // Seeds the key stored with hub indices 0, 1 and 2, which StartTest reads back as 3 /
            // 81.
            Files.writeString(dir.resolve("found_fairy_souls.json"),
                    "{\"stored\":{\"hub\":{\"state\":\"UNKNOWN\",\"guideFoundCount\":-1,\"foundIndices\":[0,1,2]}}}");
            Files.writeString(dir.resolve("profile_meta.json"), "{\"stored\":{\"guideOpened\":true}}");
        } catch (IOException e) {
            // Wrapped so that start declares no checked exception and tests can call it freely.
            throw new UncheckedIOException(e);
        }
        // Runs every client entrypoint that the loader lists, as Fabric does at startup, after the
        // files exist so the mod finds them on load.
        FabricLoader.getInstance().getEntrypoints("client", ClientModInitializer.class)
                .forEach(ClientModInitializer::onInitializeClient);
    }

    /** A new connection, not yet ticked. */
    public static void join(String ip, String brand) {
        start();
        // A live connection is dropped first, so each join starts from a fresh one.
        if (GAME.getConnection() != null) GAME.disconnect();
        GAME.joinServer(ip, brand);
    }

    public static void joinHypixel() {
        join("mc.hypixel.net", "Hypixel BungeeCord");
    }

    /** Joined, told this SkyBlock island by /locraw, with the profile confirmed in chat. */
    public static void onIsland(String mode, String profile) {
        joinHypixel();
        // The locraw answer arrives only after five ticks on the new connection, and by then
        // StartTest finds locraw among the sent commands.
        ticks(5);
        locraw("mini1A", mode);
        chat("You are playing on profile: " + profile);
    }

    /** As above, with a profile that no other test uses. */
    public static String onIsland(String mode) {
        String profile = "Profile" + ++profiles;
        onIsland(mode, profile);
        return profile;
    }

    public static boolean locraw(String server, String mode) {
        // Builds the line that /locraw answers with, for example
        // {"server":"mini1A","gametype":"SKYBLOCK","mode":"hub"}.
        return chat("{\"server\":\"" + server + "\",\"gametype\":\"SKYBLOCK\",\"mode\":\"" + mode + "\"}");
    }

    /** A chat line from the server; true when the player sees it. */
    public static boolean chat(String text) {
        return GAME.receiveGameMessage(Component.literal(text), false);
    }

    public static void ticks(int count) {
        for (int i = 0; i < count; i++) GAME.tick();
    }

    public static List<String> chatShown() {
        // The lines shown to the player, as plain strings in arrival order.
        return GAME.player.chat.stream().map(Component::getString).toList();
    }

    public static List<String> sent() {
        return GAME.getConnection().sentCommands;
    }

    public static BlockPos soul(String location, int index) {
        // Indexes into the repository's list for that location, so soul("hub", 5) is its sixth
        // entry.
        return FairySoulRepository.get().getSoulsForLocation(location).get(index);
    }

    /** Stands two blocks south of the soul, looking at it, and the server says this line. */
    public static void touch(BlockPos soul, String line) {
        // Adding 0.5 to x and 2.5 to z puts the player two blocks south of the block's centre, yaw
        // 180 faces north toward it, and pitch 29 tilts the view down onto it.
        GAME.player.setPos(soul.getX() + 0.5, soul.getY(), soul.getZ() + 2.5);
        GAME.player.setRot(180f, 29f);
        chat(line);
    }

    public static ItemStack guideItem(String island, String loreLine) {
        // An item named after the island, carrying one lore line, for openGuide's menu.
        return new ItemStack(Component.literal(island))
                .set(DataComponents.LORE, new ItemLore(List.of(Component.literal(loreLine))));
    }

    /** Opens the Fairy Souls Guide with these items, for one tick. */
    public static AbstractContainerScreen<AbstractContainerMenu> openGuide(ItemStack... items) {
        AbstractContainerMenu menu = new AbstractContainerMenu();
        menu.getItems().addAll(List.of(items));
        AbstractContainerScreen<AbstractContainerMenu> screen =
                new AbstractContainerScreen<>(menu, Component.literal("\u00a75Fairy Souls Guide"));
        GAME.setScreen(screen);
        // The tick runs while the guide is open, so whatever the mod does on tick sees this
        // screen.
        GAME.tick();
        return screen;
    }

    public static List<String> guiTexts() {
        // Extracts one HUD frame and returns its texts in draw order, for example title, count and
        // island name.
        return GAME.renderGui().texts.stream().map(GuiGraphicsExtractor.Text::text).toList();
    }

    public static List<Gizmos.Gizmo> boxes() {
        // Boxes are the gizmos that carry a style, and labels are those that carry text.
        return GAME.levelRenderer.gizmos.stream().filter(gizmo -> gizmo.style != null).toList();
    }

    public static Map<BlockPos, String> labels() {
        // Collectors.toMap throws on two labels at the same position.
        return GAME.levelRenderer.gizmos.stream().filter(gizmo -> gizmo.text != null)
                .collect(Collectors.toMap(gizmo -> gizmo.pos, gizmo -> gizmo.text));
    }

    public static String read(String file) throws IOException {
        return Files.readString(CONFIG.resolve(file));
    }

    /** Back to the default config, in memory and on disk. */
    public static void resetConfig() throws IOException {
        // The empty object is written before load, so the reload reads it instead of the last
        // saved settings.
        Files.writeString(CONFIG.resolve("betterfairysouls.json"), "{}");
        ConfigManager.load();
    }
}
