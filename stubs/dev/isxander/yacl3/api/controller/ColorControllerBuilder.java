// Stand-in for YACL's ColorControllerBuilder: a colour picker.
package dev.isxander.yacl3.api.controller;

import dev.isxander.yacl3.api.Option;

import java.awt.Color;

public final class ColorControllerBuilder implements ControllerBuilder<Color> {
    public static ColorControllerBuilder create(Option<Color> option) {
        return new ColorControllerBuilder();
    }

    /**
     * Ignored here, whereas YACL enables alpha editing.
     */
    public ColorControllerBuilder allowAlpha(boolean allowAlpha) {
        return this;
    }
}
