/*
 * Checks the config. Each command path opens the "Better Fairy Souls" screen, and the Mod Menu
 * factory's screen saves a changed value for every option. It also checks how ConfigManager.load
 * handles legacy per-channel colours, an empty file and a broken file. Every test mutates the
 * shared ConfigManager.get() instance, so restoreConfig resets it afterwards.
 */
package dev.ixridex.betterfairysouls.client;

import static dev.ixridex.betterfairysouls.client.TestGame.*;
import static org.junit.jupiter.api.Assertions.*;

import com.google.gson.Gson;
import com.terraformersmc.modmenu.api.ModMenuApi;

import dev.isxander.yacl3.api.Option;
import dev.isxander.yacl3.gui.YACLScreen;
import dev.ixridex.betterfairysouls.client.config.BetterFairySoulsConfig;
import dev.ixridex.betterfairysouls.client.config.ConfigManager;

import java.awt.Color;
import java.io.IOException;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import net.fabricmc.loader.api.FabricLoader;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

class ConfigTest {
    @AfterEach
    void restoreConfig() throws IOException {
        resetConfig();
    }

    @SuppressWarnings("unchecked")
    private static <T> void change(Option<T> option) {
        Object value = option.pendingValue();
        option.requestSet((T) (value instanceof Boolean on ? !on : value instanceof Integer number ? number + 5
                : value instanceof Color ? Color.BLUE : value));
    }

    @Test
    void everyWayInOpensTheConfigScreenWhoseSaveWritesEveryOption() throws Exception {
        joinHypixel();
        for (String command : List.of("/bfs", "/bfs config", "/betterfairysouls", "/betterfairysouls config")) {
            // Clearing the screen first ensures that the title read belongs to the screen this
            // command opened.
            GAME.setScreen(null);
            GAME.typeCommand(command);
            assertEquals("Better Fairy Souls", GAME.screen.getTitle().getString());
        }
        ModMenuApi modMenu = FabricLoader.getInstance().getEntrypoints("modmenu", ModMenuApi.class).getFirst();
        YACLScreen screen = assertInstanceOf(YACLScreen.class, modMenu.getModConfigScreenFactory().create(null));
        screen.options().forEach(ConfigTest::change);
        screen.save();
        BetterFairySoulsConfig saved = new Gson().fromJson(read("betterfairysouls.json"), BetterFairySoulsConfig.class);
        BetterFairySoulsConfig defaults = new BetterFairySoulsConfig();
        // getFields sees only public fields, so it compares every public setting of a fresh
        // default against the saved file.
        for (Field field : BetterFairySoulsConfig.class.getFields()) {
            // The HUD position belongs to the HUD editor; the legacy fields to old files.
            if (field.getType() != float.class && !field.isAnnotationPresent(Deprecated.class)) {
                assertNotEquals(field.get(defaults), field.get(saved), field.getName());
            }
        }
    }

    @Test
    void legacyColoursMigrateOnceAnEmptyFileKeepsTheConfigAndABrokenOneFallsBack() throws IOException {
        start();
        Path file = CONFIG.resolve("betterfairysouls.json");
        // The file holds only the legacy red, green and blue fields for the missing and found
        // colours.
        Files.writeString(file, "{\"missingRed\":255,\"missingGreen\":0,\"missingBlue\":0,"
                + "\"foundRed\":0,\"foundGreen\":0,\"foundBlue\":255}");
        ConfigManager.load();
        // 255, 0, 0 combine into 0xFFFF0000 with a full alpha byte; uncertainColor has no legacy
        // fields, so it keeps its default 0xFFFFDC33.
        assertEquals(0xFFFF0000, ConfigManager.get().missingColor);
        assertEquals(0xFF0000FF, ConfigManager.get().foundColor);
        assertEquals(0xFFFFDC33, ConfigManager.get().uncertainColor);
        ConfigManager.get().missingColor = 0xFF123456;
        ConfigManager.save();
        // The saved value survives a reload, so the legacy fields are not migrated again over a
        // newer colour.
        ConfigManager.load();
        assertEquals(0xFF123456, ConfigManager.get().missingColor);
        Files.writeString(file, "");
        ConfigManager.get().foundColor = 0xFF654321;
        // An empty file leaves the in-memory config as it was, so the value set just before the
        // load remains.
        ConfigManager.load();
        assertEquals(0xFF654321, ConfigManager.get().foundColor);
        Files.writeString(file, "{\"foundColor\":");
        // Truncated JSON falls back to a fresh default config.
        ConfigManager.load();
        assertEquals(new BetterFairySoulsConfig().foundColor, ConfigManager.get().foundColor);
    }
}
