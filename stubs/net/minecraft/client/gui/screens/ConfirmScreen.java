// Stand-in for Minecraft's ConfirmScreen: a question that the host answers yes or no.
package net.minecraft.client.gui.screens;

import java.util.function.Consumer;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.network.chat.Component;

public class ConfirmScreen extends Screen {
    private final Consumer<Boolean> callback;
    private final Component message;

    /**
     * Yes and no labels are dropped here; the game shows them as buttons.
     */
    public ConfirmScreen(Consumer<Boolean> callback, Component title, Component message, Component yes, Component no) {
        super(title);
        this.callback = callback;
        this.message = message;
    }

    /** Host side: the player presses yes or no. */
    public void answer(boolean yes) {
        callback.accept(yes);
    }

    @Override
    public void extractRenderState(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float delta) {
        super.extractRenderState(graphics, mouseX, mouseY, delta);
        graphics.text(font, message, 10, 22, 0xFFFFFFFF, false);
    }
}
