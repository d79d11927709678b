// Stand-in for YACL's IntegerSliderControllerBuilder: a slider over a range in steps.
package dev.isxander.yacl3.api.controller;

import dev.isxander.yacl3.api.Option;

public final class IntegerSliderControllerBuilder implements ControllerBuilder<Integer> {
    public static IntegerSliderControllerBuilder create(Option<Integer> option) {
        return new IntegerSliderControllerBuilder();
    }

    public IntegerSliderControllerBuilder range(Integer min, Integer max) {
        return this;
    }

    public IntegerSliderControllerBuilder step(Integer step) {
        return this;
    }
}
