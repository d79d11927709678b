// Stand-in for Minecraft's GuiGraphicsExtractor: it records each fill and text for the host to read;
// as in the game, text whose colour has no alpha is not drawn.
package net.minecraft.client.gui;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.chat.Component;

public class GuiGraphicsExtractor {
    public record Fill(int x1, int y1, int x2, int y2, int color) {}

    public record Text(String text, int x, int y, int color) {}

    public final List<Fill> fills = new ArrayList<>();
    public final List<Text> texts = new ArrayList<>();

    public void fill(int x1, int y1, int x2, int y2, int color) {
        fills.add(new Fill(x1, y1, x2, y2, color));
    }

    /**
     * The shadow flag is ignored here; the game draws a shadow when it is set.
     */
    public void text(Font font, Component text, int x, int y, int color, boolean shadow) {
        if (color >>> 24 != 0) texts.add(new Text(text.getString(), x, y, color));
    }

    public void centeredText(Font font, Component text, int centerX, int y, int color) {
        text(font, text, centerX - font.width(text) / 2, y, color, false);
    }
}
