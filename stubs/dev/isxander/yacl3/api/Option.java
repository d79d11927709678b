// Stand-in for YACL's Option: it holds a pending value, read from its binding when built, until the
// screen's Save applies it through the binding.
package dev.isxander.yacl3.api;

import dev.isxander.yacl3.api.controller.ControllerBuilder;

import java.util.function.Consumer;
import java.util.function.Function;
import java.util.function.Supplier;

import net.minecraft.network.chat.Component;

public interface Option<T> {
    Component name();

    T pendingValue();

    void requestSet(T value);

    void applyValue();

    static <T> Builder<T> createBuilder() {
        return new Builder<>();
    }

    final class Builder<T> {
        private Component name;
        private Supplier<T> getter;
        private Consumer<T> setter;

        public Builder<T> name(Component name) {
            this.name = name;
            return this;
        }

        public Builder<T> description(OptionDescription description) {
            return this;
        }

        /**
         * The default value is ignored here, while YACL keeps it so the option can be reset to it.
         */
        public Builder<T> binding(T defaultValue, Supplier<T> getter, Consumer<T> setter) {
            this.getter = getter;
            this.setter = setter;
            return this;
        }

        /**
         * The controller is discarded, so no widget edits the option, whereas YACL needs one to
         * build the option.
         */
        public Builder<T> controller(Function<Option<T>, ControllerBuilder<T>> controller) {
            return this;
        }

        public Option<T> build() {
            Component label = name;
            Consumer<T> binding = setter;
            T initial = getter.get();
            return new Option<>() {
                private T pending = initial;

                public Component name() {
                    return label;
                }

                public T pendingValue() {
                    return pending;
                }

                public void requestSet(T value) {
                    pending = value;
                }

                public void applyValue() {
                    binding.accept(pending);
                }
            };
        }
    }
}
