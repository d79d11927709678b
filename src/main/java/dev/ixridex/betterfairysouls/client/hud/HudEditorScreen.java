/*
 * Full-screen editor where the player drags a sample fairy-soul panel to choose where the island
 * HUD appears. The panel position is stored in the shared config as fractions of the screen width
 * and height, and it is read back every frame, so drawing and hit testing always follow the stored
 * values. A left-button press inside the panel starts a drag, each drag event writes a new
 * position straight into the config, and a release ends the drag. Closing the screen saves the
 * config and returns to the parent screen.
 */
package dev.ixridex.betterfairysouls.client.hud;

import dev.ixridex.betterfairysouls.client.config.BetterFairySoulsConfig;
import dev.ixridex.betterfairysouls.client.config.ConfigManager;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.network.chat.Component;

public class HudEditorScreen extends Screen {
    /**
     * Size of the preview box measured from the text origin; the drawn background and the
     * clickable area both run from 4 px left of and above the origin to origin plus these sizes.
     */
    private static final int PREVIEW_WIDTH = 144;
    private static final int PREVIEW_HEIGHT = 42;

    private final Screen parent;
    private boolean dragging;
    /**
     * Distance from the cursor to the preview origin at the moment of the press, so the panel
     * keeps the same grab point instead of jumping its corner to the cursor.
     */
    private double dragOffsetX;
    private double dragOffsetY;

    public HudEditorScreen(Screen parent) {
        super(Component.translatable("betterfairysouls.hud_editor.title"));
        this.parent = parent;
    }

    @Override
    public void onClose() {
        // Dragging only changes the in-memory config, so this save is what makes a new position
        // persist.
        ConfigManager.save();
        Minecraft.getInstance().setScreen(this.parent);
    }

    @Override
    public void extractBackground(GuiGraphicsExtractor context, int mouseX, int mouseY, float delta) {
        context.fill(0, 0, this.width, this.height, 0xC0101010);
    }

    @Override
    public void extractRenderState(GuiGraphicsExtractor context, int mouseX, int mouseY, float delta) {
        this.extractBackground(context, mouseX, mouseY, delta);

        int x = this.previewX();
        int y = this.previewY();

        context.centeredText(this.font, Component.translatable("betterfairysouls.hud_editor.help"), this.width / 2, 24, 0xFFFFFFFF);
        context.centeredText(this.font, Component.translatable("betterfairysouls.hud_editor.done"), this.width / 2, 38, 0xFFAAAAAA);

        context.fill(x - 4, y - 4, x + PREVIEW_WIDTH, y + PREVIEW_HEIGHT, 0xAA1D274A);
        context.text(this.font, Component.literal("Fairy Souls"), x, y, 0xFFB266FF, true);
        context.text(this.font, Component.literal("Preview: 7 / 11"), x, y + 12, 0xFFFFFFFF, true);
        context.text(this.font, Component.literal("Hub"), x, y + 24, 0xFFAAAAAA, true);
    }

    @Override
    public boolean mouseClicked(MouseButtonEvent click, boolean doubled) {
        if (click.button() != 0) {
            return super.mouseClicked(click, doubled);
        }

        int x = this.previewX();
        int y = this.previewY();
        double mx = click.x();
        double my = click.y();

        // Inclusive hit test on the same rectangle that is filled at render time, including the 4
        // px margin above and to the left.
        if (mx >= x - 4 && mx <= x + PREVIEW_WIDTH && my >= y - 4 && my <= y + PREVIEW_HEIGHT) {
            this.dragging = true;
            this.dragOffsetX = mx - this.previewX();
            this.dragOffsetY = my - this.previewY();
            return true;
        }

        return super.mouseClicked(click, doubled);
    }

    @Override
    public boolean mouseReleased(MouseButtonEvent click) {
        if (click.button() == 0) {
            this.dragging = false;
        }

        return super.mouseReleased(click);
    }

    @Override
    public boolean mouseDragged(MouseButtonEvent click, double offsetX, double offsetY) {
        if (this.dragging && click.button() == 0) {
            // New origin is the cursor minus the grab offset, e.g. a press at (110, 60) on origin
            // (100, 50) gives offset (10, 10), so dragging to (210, 160) sets the origin to (200,
            // 150).
            this.setPreviewPosition(click.x() - this.dragOffsetX, click.y() - this.dragOffsetY);
            return true;
        }

        return super.mouseDragged(click, offsetX, offsetY);
    }

    private int previewX() {
        // Guards against a screen that has not been sized yet; without it the fraction would map
        // to a meaningless pixel.
        if (this.width <= 0) {
            return 0;
        }

        // Fraction times width, truncated; e.g. width 400 and islandHudX 0.25 give x = 100.
        return (int) (this.width * ConfigManager.get().islandHudX);
    }

    private int previewY() {
        if (this.height <= 0) {
            return 0;
        }

        return (int) (this.height * ConfigManager.get().islandHudY);
    }

    private void setPreviewPosition(double pixelX, double pixelY) {
        if (this.width <= 0 || this.height <= 0) {
            return;
        }

        BetterFairySoulsConfig config = ConfigManager.get();
        // Converts pixels back to a fraction clamped to 0..0.95, so the origin stays within the
        // left or top 95%; e.g. pixelX 500 on width 400 gives 1.25, which is stored as 0.95, and a
        // negative value is stored as 0.
        config.islandHudX = (float) Math.clamp(pixelX / this.width, 0D, 0.95f);
        config.islandHudY = (float) Math.clamp(pixelY / this.height, 0D, 0.95f);
    }
}
