/*
 * Checks the access hints the mod shows over missing souls. One part covers the labels in a
 * rendered frame for souls in or under fluid, their write to access_hints_cache.json, and their
 * removal once the soul is collected. Another covers hints coming back when an island is entered
 * again. SoulAccessAnalyzer's order of checks is tested directly on a fresh ClientLevel. Blocks
 * are placed only after load() has loaded their chunk.
 */
package dev.ixridex.betterfairysouls.client;

import static dev.ixridex.betterfairysouls.client.TestGame.*;
import static org.junit.jupiter.api.Assertions.*;

import dev.ixridex.betterfairysouls.client.access.SoulAccessAnalyzer;

import java.io.IOException;
import java.util.Map;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.block.state.BlockState;

import org.junit.jupiter.api.Test;

class AccessHintTest {
    private static void load(BlockPos pos) {
        // The same >> 4 shift as elsewhere turns the soul's block x and z into chunk coordinates.
        GAME.level.loadChunk(pos.getX() >> 4, pos.getZ() >> 4);
    }

    @Test
    void missingSoulsInOrUnderFluidAreLabelledCachedAndDroppedOnceCollected() throws IOException {
        onIsland("hub");
        BlockPos inLava = soul("hub", 10);
        BlockPos overWater = soul("hub", 11);
        load(inLava);
        load(overWater);
        GAME.level.setBlock(inLava, BlockState.LAVA);
        GAME.level.setBlock(overWater.below(), BlockState.WATER);
        // One tick lets the mod analyse the souls; renderFrame then emits the labels that labels()
        // reads.
        ticks(1);
        GAME.renderFrame();
        assertEquals(Map.of(inLava, "In lava", overWater, "Under water"), labels());
        // The cache is expected on disk 22 ticks after the fluid was placed, not after the first
        // tick.
        ticks(21);
        assertTrue(read("betterfairysouls/access_hints_cache.json").contains("In lava"));

        touch(inLava, FOUND);
        // After the touch, another 22 ticks must pass before the cache file no longer mentions the
        // collected soul.
        ticks(22);
        GAME.renderFrame();
        assertEquals(Map.of(overWater, "Under water"), labels());
        assertFalse(read("betterfairysouls/access_hints_cache.json").contains("In lava"));
    }

    @Test
    void hintsComeBackFromTheCacheWhenTheIslandIsEnteredAgain() {
        onIsland("winter");
        BlockPos soul = soul("winter", 0);
        load(soul);
        GAME.level.setBlock(soul, BlockState.WATER);
        ticks(1);
        // Entering the island again and then rendering after one tick still gives the label.
        onIsland("winter");
        ticks(1);
        GAME.renderFrame();
        assertEquals(Map.of(soul, "In water"), labels());
    }

    @Test
    void analyzerTakesTheSealFirstThenFluidInUnderAndBehind() {
        ClientLevel level = new ClientLevel();
        BlockPos soul = new BlockPos(8, 64, 8);
        level.loadChunk(0, 0);
        // With nothing around the soul, there is no hint at all.
        assertNull(SoulAccessAnalyzer.analyze(level, soul));
        for (Direction direction : Direction.values()) {
            level.setBlock(soul.relative(direction), BlockState.STONE);
        }
        // The soul is enclosed on all six sides with water two blocks north, so the "Superboom
        // TNT" hint is checked before any fluid.
        level.setBlock(soul.relative(Direction.NORTH, 2), BlockState.WATER);
        assertEquals("Superboom TNT", SoulAccessAnalyzer.analyze(level, soul));
        // Opening the top breaks the seal, and the water two blocks north then counts as "Behind
        // water".
        level.setBlock(soul.relative(Direction.UP), BlockState.AIR);
        assertEquals("Behind water", SoulAccessAnalyzer.analyze(level, soul));
        // Lava directly below outranks the water behind it, and fluid at the soul's own block
        // outranks both.
        level.setBlock(soul.below(), BlockState.LAVA);
        assertEquals("Under lava", SoulAccessAnalyzer.analyze(level, soul));
        level.setBlock(soul, BlockState.WATER);
        assertEquals("In water", SoulAccessAnalyzer.analyze(level, soul));
    }

    @Test
    void behindScanStopsAtAirAndAtUnloadedChunks() {
        ClientLevel level = new ClientLevel();
        level.loadChunk(0, 0);
        BlockPos open = new BlockPos(4, 64, 8);
        // Two blocks east of open there is lava, with air in between; the scan stops at the air,
        // so no hint is given.
        level.setBlock(open.relative(Direction.EAST, 2), BlockState.LAVA);
        assertNull(SoulAccessAnalyzer.analyze(level, open));

        // At x = 15, the east neighbour x = 16 lies in chunk 1, which is not loaded, so no hint is
        // given. Once chunk 1 loads, the same water counts as "Behind water".
        BlockPos atChunkEdge = new BlockPos(15, 64, 8);
        level.setBlock(atChunkEdge.relative(Direction.EAST), BlockState.WATER);
        assertNull(SoulAccessAnalyzer.analyze(level, atChunkEdge));
        level.loadChunk(1, 0);
        assertEquals("Behind water", SoulAccessAnalyzer.analyze(level, atChunkEdge));

        // x = 40 is in chunk 2, which is never loaded, so even lava at the soul itself gives null.
        BlockPos unloaded = new BlockPos(40, 64, 8);
        level.setBlock(unloaded, BlockState.LAVA);
        assertNull(SoulAccessAnalyzer.analyze(level, unloaded));
    }
}
