// Stand-in for Minecraft's BlockState: a named block; air and fluids have no collision shape.
package net.minecraft.world.level.block.state;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.core.BlockPos;
import net.minecraft.tags.FluidTags;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.phys.shapes.VoxelShape;

public record BlockState(String name, FluidState fluidState) {
    public static final BlockState AIR = new BlockState("air", FluidState.EMPTY);
    public static final BlockState STONE = new BlockState("stone", FluidState.EMPTY);
    public static final BlockState WATER = new BlockState("water", new FluidState(FluidTags.WATER));
    public static final BlockState LAVA = new BlockState("lava", new FluidState(FluidTags.LAVA));

    /**
     * Only AIR counts, while Minecraft's isAir also holds for cave air and void air.
     */
    public boolean isAir() {
        return this.equals(AIR);
    }

    public FluidState getFluidState() {
        return fluidState;
    }

    public VoxelShape getCollisionShape(ClientLevel level, BlockPos pos) {
        return isAir() || !fluidState.isEmpty() ? VoxelShape.EMPTY : VoxelShape.BLOCK;
    }
}
