// Stand-in for YACL's ButtonOption: a button that runs its action with the config screen.
package dev.isxander.yacl3.api;

import dev.isxander.yacl3.gui.YACLScreen;

import java.util.function.BiConsumer;

import net.minecraft.network.chat.Component;

public final class ButtonOption implements Option<BiConsumer<YACLScreen, ButtonOption>> {
    private final Component name;
    private final Component text;
    private final BiConsumer<YACLScreen, ButtonOption> action;

    private ButtonOption(Component name, Component text, BiConsumer<YACLScreen, ButtonOption> action) {
        this.name = name;
        this.text = text;
        this.action = action;
    }

    public static Builder createBuilder() {
        return new Builder();
    }

    public Component name() {
        return name;
    }

    public Component text() {
        return text;
    }

    public BiConsumer<YACLScreen, ButtonOption> action() {
        return action;
    }

    public BiConsumer<YACLScreen, ButtonOption> pendingValue() {
        return action;
    }

    /** A button holds no value to edit or save. */
    public void requestSet(BiConsumer<YACLScreen, ButtonOption> value) {}

    public void applyValue() {}

    public static final class Builder {
        private Component name;
        private Component text;
        private BiConsumer<YACLScreen, ButtonOption> action;

        public Builder name(Component name) {
            this.name = name;
            return this;
        }

        /**
         * The description is dropped in this stub, while YACL keeps it for the tooltip.
         */
        public Builder description(OptionDescription description) {
            return this;
        }

        public Builder text(Component text) {
            this.text = text;
            return this;
        }

        public Builder action(BiConsumer<YACLScreen, ButtonOption> action) {
            this.action = action;
            return this;
        }

        /**
         * Builds without YACL's check that a name and an action are set.
         */
        public ButtonOption build() {
            return new ButtonOption(name, text, action);
        }
    }
}
