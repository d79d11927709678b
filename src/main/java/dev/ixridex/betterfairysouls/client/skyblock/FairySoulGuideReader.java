package dev.ixridex.betterfairysouls.client.skyblock;

import dev.ixridex.betterfairysouls.client.data.IslandMapping;
import dev.ixridex.betterfairysouls.client.feature.FairySoulManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.minecraft.ChatFormatting;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.core.component.DataComponents;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.component.ItemLore;

/**
 * Reads the Quest Log's "Fairy Souls Guide": one item per island, named after it, with a lore line
 * "Fairy Souls: N/M". Called every tick while a container screen is open, so each guide screen is
 * read once; the server may fill its items a few ticks after it opens.
 */
public final class FairySoulGuideReader {
    private static final String GUIDE_TITLE = "Fairy Souls Guide";
    private static final Pattern SOULS_LINE = Pattern.compile("Fairy Souls: (\\d+)/(\\d+)");

    /**
     * openedScreen is the guide whose opening was already reported. readScreen is the one fully
     * read, and later calls skip it by identity.
     */
    private static AbstractContainerScreen<?> openedScreen;
    private static AbstractContainerScreen<?> readScreen;

    private FairySoulGuideReader() {}

    public static void onScreenOpened(AbstractContainerScreen<?> screen) {
        // Checked first, so every later tick on an already-read guide returns at once.
        if (screen == readScreen) return;
        String title = ChatFormatting.stripFormatting(screen.getTitle().getString());
        // Formatting codes and surrounding spaces are ignored when matching the title.
        if (title == null || !title.trim().equals(GUIDE_TITLE)) return;

        // This fires once per screen, even while reading is retried over several ticks.
        if (screen != openedScreen) {
            openedScreen = screen;
            FairySoulManager.onGuideOpened();
        }
        // When this refuses, as it does without a confirmed profile, the screen is not marked
        // read, so a later tick tries again.
        if (!FairySoulManager.prepareGuideSync()) return;

        List<Component> changes = new ArrayList<>();
        boolean islandsPresent = false;
        for (ItemStack stack : screen.getMenu().getItems()) {
            if (stack.isEmpty()) continue;
            Optional<String> location = IslandMapping.locationFromGuideName(stack.getHoverName().getString());
            ItemLore lore = stack.get(DataComponents.LORE);
            // Items naming no island, such as "Miscellaneous" or "Go Back", and items without lore
            // are skipped.
            if (location.isEmpty() || lore == null) continue;
            for (Component line : lore.lines()) {
                Matcher matcher = SOULS_LINE.matcher(ChatFormatting.stripFormatting(line.getString()));
                // find() allows text around the counts. Only the first matching line of an item
                // counts.
                if (matcher.find()) {
                    islandsPresent = true;
                    FairySoulManager.applyGuideProgressFromGuide(location.get(),
                            Integer.parseInt(matcher.group(1)), Integer.parseInt(matcher.group(2)))
                            .ifPresent(changes::add);
                    break;
                }
            }
        }
        // Until the server has filled the items, the next tick tries again.
        if (!islandsPresent) return;

        // The screen is marked read only after a full pass. All its changes go out in one message
        // and one save.
        readScreen = screen;
        FairySoulManager.notifyGuideSyncChanges(changes);
        FairySoulManager.getStorage().save();
    }
}
