// Stand-in for YACL's config screen: it lists every option and button; Save applies every pending
// value through its binding and then runs the save hook.
package dev.isxander.yacl3.gui;

import dev.isxander.yacl3.api.ButtonOption;
import dev.isxander.yacl3.api.Option;
import dev.isxander.yacl3.api.YetAnotherConfigLib;

import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

public class YACLScreen extends Screen {
    private final YetAnotherConfigLib config;
    private final Screen parent;

    public YACLScreen(YetAnotherConfigLib config, Screen parent) {
        super(config.title());
        this.config = config;
        this.parent = parent;
    }

    public List<Option<?>> options() {
        return config.categories().stream()
                .flatMap(category -> category.groups().stream())
                .flatMap(group -> group.options().stream())
                .toList();
    }

    /** The option or button shown under this name. */
    public Option<?> option(String name) {
        return options().stream().filter(option -> option.name().getString().equals(name)).findFirst().orElseThrow();
    }

    public void save() {
        // Every option is applied, changed or not, while YACL applies only changed ones before the
        // save hook.
        options().forEach(Option::applyValue);
        config.saveFunction().run();
    }

    public void press(String buttonName) {
        ButtonOption button = (ButtonOption) option(buttonName);
        button.action().accept(this, button);
    }

    @Override
    public void extractRenderState(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float delta) {
        // Each option is drawn as one text line of name and value, in place of YACL's tabs and
        // widgets.
        int y = 20;
        for (Option<?> option : options()) {
            Object value = option instanceof ButtonOption button ? button.text().getString() : option.pendingValue();
            graphics.text(font, Component.literal(option.name().getString() + ": " + value), 10, y += 12, 0xFFFFFFFF, false);
        }
    }

    @Override
    public void onClose() {
        Minecraft.getInstance().setScreen(parent);
    }
}
