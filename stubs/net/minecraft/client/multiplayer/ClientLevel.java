// Stand-in for Minecraft's ClientLevel: blocks and loaded chunks set by the host (air elsewhere),
// and a scoreboard.
package net.minecraft.client.multiplayer;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.scores.Scoreboard;

public class ClientLevel {
    private final Map<BlockPos, BlockState> blocks = new HashMap<>();
    private final Set<Long> loadedChunks = new HashSet<>();
    private final Scoreboard scoreboard = new Scoreboard();

    /** Host side: a block; its chunk counts as loaded only once the host loads it. */
    public void setBlock(BlockPos pos, BlockState state) {
        blocks.put(pos, state);
    }

    public void loadChunk(int chunkX, int chunkZ) {
        loadedChunks.add(((long) chunkX << 32) | (chunkZ & 0xFFFFFFFFL));
    }

    public boolean hasChunk(int chunkX, int chunkZ) {
        return loadedChunks.contains(((long) chunkX << 32) | (chunkZ & 0xFFFFFFFFL));
    }

    public BlockState getBlockState(BlockPos pos) {
        return blocks.getOrDefault(pos, BlockState.AIR);
    }

    public FluidState getFluidState(BlockPos pos) {
        return getBlockState(pos).getFluidState();
    }

    public Scoreboard getScoreboard() {
        return scoreboard;
    }
}
