// Stand-in for Minecraft's FluidState: the fluid in a block, if any, and its tag.
package net.minecraft.world.level.material;

import net.minecraft.tags.FluidTags;

public record FluidState(FluidTags tag) {
    public static final FluidState EMPTY = new FluidState(null);

    public boolean isEmpty() {
        return tag == null;
    }

    public boolean is(FluidTags fluidTag) {
        return tag == fluidTag;
    }
}
