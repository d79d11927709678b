// Stand-in for Minecraft's FluidTags: the water and lava tags.
package net.minecraft.tags;

public enum FluidTags {
    WATER, LAVA
}
