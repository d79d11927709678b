/*
 * Holds the single live settings instance, reads and writes it as pretty-printed JSON in the
 * Fabric config directory, and builds the YACL settings screen. Every option binding on that
 * screen reads and writes the live instance directly. The screen's save hook calls save(), the
 * same method load() uses to create the file on first run. A separate defaults instance, never
 * assigned to, supplies each option's reset value. Until load() runs, get() returns a fresh
 * default object.
 */
package dev.ixridex.betterfairysouls.client.config;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonParseException;

import dev.isxander.yacl3.api.ButtonOption;
import dev.isxander.yacl3.api.ConfigCategory;
import dev.isxander.yacl3.api.Option;
import dev.isxander.yacl3.api.OptionDescription;
import dev.isxander.yacl3.api.OptionGroup;
import dev.isxander.yacl3.api.YetAnotherConfigLib;
import dev.isxander.yacl3.api.controller.BooleanControllerBuilder;
import dev.isxander.yacl3.api.controller.ColorControllerBuilder;
import dev.isxander.yacl3.api.controller.IntegerSliderControllerBuilder;
import dev.ixridex.betterfairysouls.client.feature.FairySoulManager;
import dev.ixridex.betterfairysouls.client.hud.HudEditorScreen;

import java.awt.Color;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.function.IntConsumer;
import java.util.function.Supplier;

import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

public final class ConfigManager {
    /**
     * Pretty printing keeps the written file readable and hand-editable.
     */
    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();
    private static final Path CONFIG_PATH = FabricLoader.getInstance().getConfigDir().resolve("betterfairysouls.json");

    /**
     * load() replaces this reference outright, so a caller that kept the object from an earlier
     * get() keeps the old settings rather than the loaded ones.
     */
    private static BetterFairySoulsConfig config = new BetterFairySoulsConfig();
    /**
     * Never written here; its field initializers give the reset values that YACL offers for each
     * option.
     */
    private static final BetterFairySoulsConfig defaults = new BetterFairySoulsConfig();

    private ConfigManager() {}

    public static BetterFairySoulsConfig get() {
        return config;
    }

    public static void load() {
        // On first run there is no file, so the current settings (defaults at that point) are
        // written out and nothing is parsed.
        if (!Files.exists(CONFIG_PATH)) {
            save();
            return;
        }

        try (var reader = Files.newBufferedReader(CONFIG_PATH)) {
            // Gson builds the object through its no-argument constructor, so keys missing from the
            // file keep their field initializer values.
            BetterFairySoulsConfig loaded = GSON.fromJson(reader, BetterFairySoulsConfig.class);
            // Gson returns null for an empty file; in that case the current settings stay in
            // place.
            if (loaded != null) {
                // Migration runs before the object is published, so readers only ever see packed
                // colors.
                loaded.migrateLegacyColors();
                config = loaded;
            }
        } catch (IOException | JsonParseException e) {
            // An unreadable or malformed file falls back to defaults without overwriting the file
            // on disk.
            config = new BetterFairySoulsConfig();
        }
    }

    /**
     * Writes the whole current object and replaces the file's contents. An IOException is
     * swallowed, so a failed write leaves the in-memory settings as they were and shows no error.
     */
    public static void save() {
        try {
            Files.createDirectories(CONFIG_PATH.getParent());
            try (var writer = Files.newBufferedWriter(CONFIG_PATH)) {
                GSON.toJson(config, writer);
            }
        } catch (IOException ignored) {
        }
    }

    public static Screen createScreen(Screen parent) {
        // Builds one category with three groups: highlights, HUD and data. The sliders are limited
        // to a nearby radius of 10–200, a box size of 50–300 percent and a fill alpha of 20–180,
        // all in steps of 5; values loaded from JSON are not clamped by these ranges. The three
        // color options go through colorOption. The data group's reset button opens
        // FairySoulManager's confirmation over this screen. When edits are applied, the setters
        // change config and then the save hook persists it.
        return YetAnotherConfigLib.createBuilder()
            .title(Component.translatable("betterfairysouls.config.title"))
            .category(ConfigCategory.createBuilder()
                .name(Component.translatable("betterfairysouls.config.category.general"))
                .group(OptionGroup.createBuilder()
                    .name(Component.translatable("betterfairysouls.config.group.highlights"))
                    .option(Option.<Boolean>createBuilder()
                        .name(Component.translatable("betterfairysouls.config.enabled"))
                        .description(OptionDescription.of(Component.translatable("betterfairysouls.config.enabled.desc")))
                        .binding(defaults.enabled, () -> config.enabled, v -> config.enabled = v)
                        .controller(BooleanControllerBuilder::create)
                        .build())
                    .option(Option.<Boolean>createBuilder()
                        .name(Component.translatable("betterfairysouls.config.show_collected"))
                        .description(OptionDescription.of(Component.translatable("betterfairysouls.config.show_collected.desc")))
                        .binding(defaults.showCollectedSouls, () -> config.showCollectedSouls, v -> config.showCollectedSouls = v)
                        .controller(BooleanControllerBuilder::create)
                        .build())
                    .option(Option.<Boolean>createBuilder()
                        .name(Component.translatable("betterfairysouls.config.access_hints"))
                        .description(OptionDescription.of(Component.translatable("betterfairysouls.config.access_hints.desc")))
                        .binding(defaults.accessHintsEnabled, () -> config.accessHintsEnabled, v -> config.accessHintsEnabled = v)
                        .controller(BooleanControllerBuilder::create)
                        .build())
                    .option(Option.<Boolean>createBuilder()
                        .name(Component.translatable("betterfairysouls.config.only_nearby"))
                        .binding(defaults.onlyShowNearby, () -> config.onlyShowNearby, v -> config.onlyShowNearby = v)
                        .controller(BooleanControllerBuilder::create)
                        .build())
                    .option(Option.<Integer>createBuilder()
                        .name(Component.translatable("betterfairysouls.config.nearby_radius"))
                        .description(OptionDescription.of(Component.translatable("betterfairysouls.config.nearby_radius.desc")))
                        .binding(defaults.nearbyRadius, () -> config.nearbyRadius, v -> config.nearbyRadius = v)
                        .controller(opt -> IntegerSliderControllerBuilder.create(opt)
                            .range(10, 200)
                            .step(5))
                        .build())
                    .option(Option.<Integer>createBuilder()
                        .name(Component.translatable("betterfairysouls.config.box_size"))
                        .description(OptionDescription.of(Component.translatable("betterfairysouls.config.box_size.desc")))
                        .binding(defaults.boxSizePercent, () -> config.boxSizePercent, v -> config.boxSizePercent = v)
                        .controller(opt -> IntegerSliderControllerBuilder.create(opt)
                            .range(50, 300)
                            .step(5))
                        .build())
                    .option(Option.<Integer>createBuilder()
                        .name(Component.translatable("betterfairysouls.config.fill_alpha"))
                        .description(OptionDescription.of(Component.translatable("betterfairysouls.config.fill_alpha.desc")))
                        .binding(defaults.fillAlpha, () -> config.fillAlpha, v -> config.fillAlpha = v)
                        .controller(opt -> IntegerSliderControllerBuilder.create(opt)
                            .range(20, 180)
                            .step(5))
                        .build())
                    .option(colorOption("betterfairysouls.config.missing_color", "betterfairysouls.config.missing_color.desc",
                        defaults.missingColor, () -> config.missingColor, v -> config.missingColor = v))
                    .option(colorOption("betterfairysouls.config.found_color", "betterfairysouls.config.found_color.desc",
                        defaults.foundColor, () -> config.foundColor, v -> config.foundColor = v))
                    .option(colorOption("betterfairysouls.config.uncertain_color", "betterfairysouls.config.uncertain_color.desc",
                        defaults.uncertainColor, () -> config.uncertainColor, v -> config.uncertainColor = v))
                    .build())
                .group(OptionGroup.createBuilder()
                    .name(Component.translatable("betterfairysouls.config.group.hud"))
                    .option(Option.<Boolean>createBuilder()
                        .name(Component.translatable("betterfairysouls.config.island_hud"))
                        .description(OptionDescription.of(Component.translatable("betterfairysouls.config.island_hud.desc")))
                        .binding(defaults.islandHudEnabled, () -> config.islandHudEnabled, v -> config.islandHudEnabled = v)
                        .controller(BooleanControllerBuilder::create)
                        .build())
                    .option(ButtonOption.createBuilder()
                        .name(Component.translatable("betterfairysouls.config.hud_editor"))
                        .description(OptionDescription.of(Component.translatable("betterfairysouls.config.hud_editor.desc")))
                        .text(Component.translatable("betterfairysouls.config.hud_editor.button"))
                        .action((screen, opt) -> {
                            // The config screen becomes the editor's parent, so closing the editor
                            // returns to the settings.
                            Minecraft.getInstance().setScreen(new HudEditorScreen(screen));
                        })
                        .build())
                    .build())
                .group(OptionGroup.createBuilder()
                    .name(Component.translatable("betterfairysouls.config.group.data"))
                    .option(ButtonOption.createBuilder()
                        .name(Component.translatable("betterfairysouls.config.reset_data"))
                        .description(OptionDescription.of(Component.translatable("betterfairysouls.config.reset_data.desc")))
                        .text(Component.translatable("betterfairysouls.config.reset_data.button"))
                        .action((screen, opt) -> FairySoulManager.openResetDataConfirmation(screen))
                        .build())
                    .build())
                .build())
            .save(ConfigManager::save)
            .build()
            .generateScreen(parent);
    }

    /**
     * Turns a packed-int color field into a java.awt.Color option by converting on every read and
     * write, so the stored field stays an int while the controller works with Color. The picker's
     * alpha control is hidden.
     */
    private static Option<Color> colorOption(String nameKey, String descKey, int defaultArgb,
                                             Supplier<Integer> getter, IntConsumer setter) {
        return Option.<Color>createBuilder()
            .name(Component.translatable(nameKey))
            .description(OptionDescription.of(Component.translatable(descKey)))
            .binding(
                BetterFairySoulsConfig.toAwt(defaultArgb),
                () -> BetterFairySoulsConfig.toAwt(getter.get()),
                color -> setter.accept(BetterFairySoulsConfig.fromAwt(color))
            )
            .controller(opt -> ColorControllerBuilder.create(opt).allowAlpha(false))
            .build();
    }
}
