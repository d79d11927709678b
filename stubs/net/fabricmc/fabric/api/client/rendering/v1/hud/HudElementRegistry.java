// Stand-in for Fabric API's HudElementRegistry: the HUD's elements in drawing order, starting with
// the game's chat.
package net.fabricmc.fabric.api.client.rendering.v1.hud;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.minecraft.client.DeltaTracker;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.resources.Identifier;

public final class HudElementRegistry {
    /**
     * Here the chat entry draws nothing; in the game this element draws the chat.
     */
    private static final List<Map.Entry<Identifier, HudElement>> ELEMENTS =
            new ArrayList<>(List.of(Map.entry(VanillaHudElements.CHAT, (graphics, delta) -> {})));

    private HudElementRegistry() {}

    public static void attachElementBefore(Identifier beforeThis, Identifier identifier, HudElement element) {
        int index = 0;
        while (index < ELEMENTS.size() && !ELEMENTS.get(index).getKey().equals(beforeThis)) index++;
        ELEMENTS.add(index, Map.entry(identifier, element));
    }

    /** Host side: draws every element in order. */
    public static void extractAll(GuiGraphicsExtractor graphics, DeltaTracker deltaTracker) {
        ELEMENTS.forEach(entry -> entry.getValue().extractRenderState(graphics, deltaTracker));
    }
}
