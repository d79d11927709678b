package dev.ixridex.betterfairysouls.client.access;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.tags.FluidTags;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Pure world-query logic for classifying a fairy soul's collection access issue.
 * No rendering, no caching, no events — only inspects the current client world.
 */
public final class SoulAccessAnalyzer {

    /**
     * Horizontal reach, in blocks, of the behind-fluid check in each direction.
     */
    private static final int BEHIND_SCAN_DISTANCE = 16;

    private SoulAccessAnalyzer() {}

    /**
     * Returns a label describing how the player is blocked from reaching {@code soul},
     * or {@code null} if the soul appears reachable with no issue.
     *
     * <p>Only inspects already-loaded world state — never triggers chunk loading.
     */
    public static String analyze(ClientLevel world, BlockPos soul) {
        // Unloaded chunk — nothing can be determined yet
        if (!world.hasChunk(soul.getX() >> 4, soul.getZ() >> 4)) {
            return null;
        }

        // The checks are ordered by priority, and the first match wins. A sealed soul reads
        // "Superboom TNT" even if fluid lies beyond its walls.
        if (isEncapsulated(world, soul)) {
            return "Superboom TNT";
        }
        if (isLava(world, soul)) {
            return "In lava";
        }
        if (isWater(world, soul)) {
            return "In water";
        }
        // soul.below() is the block one lower, so these two labels mean fluid directly underneath
        // the soul.
        if (isLava(world, soul.below())) {
            return "Under lava";
        }
        if (isWater(world, soul.below())) {
            return "Under water";
        }
        return behindFluid(world, soul);
    }

    /**
     * Returns {@code true} when all six neighbours of {@code soul} are solid blocks —
     * i.e. the soul is sealed in and has to be blasted free.
     */
    private static boolean isEncapsulated(ClientLevel world, BlockPos soul) {
        for (Direction direction : Direction.values()) {
            BlockPos offset = soul.relative(direction);
            // The chunk is checked before each neighbour is read. A neighbour across an unloaded
            // chunk border means "not sealed" rather than a read of empty world.
            if (!world.hasChunk(offset.getX() >> 4, offset.getZ() >> 4)) {
                // Unloaded neighbour — can't confirm full encapsulation
                return false;
            }
            BlockState state = world.getBlockState(offset);
            // Fluid blocks and blocks with no collision shape, such as plants, leave a way in.
            if (state.isAir() || !state.getFluidState().isEmpty()) {
                return false;
            }
            if (state.getCollisionShape(world, offset).isEmpty()) {
                return false;
            }
        }
        return true;
    }

    /** Scans horizontally up to {@link #BEHIND_SCAN_DISTANCE} blocks for fluid obstructions. */
    private static String behindFluid(ClientLevel world, BlockPos soul) {
        // Directions are tried in plane order, and the first fluid found decides the label.
        for (Direction direction : Direction.Plane.HORIZONTAL) {
            String label = scanDirection(world, soul, direction);
            if (label != null) {
                return label;
            }
        }
        return null;
    }

    /**
     * Steps from {@code soul} in {@code direction} until it hits fluid, air (open path),
     * an unloaded chunk, or the scan distance is exhausted.
     *
     * <p>Rules:
     * <ul>
     *   <li>Lava  → return "Behind lava"</li>
     *   <li>Water → return "Behind water"</li>
     *   <li>Air   → open path, return null</li>
     *   <li>Any other block → keep scanning</li>
     * </ul>
     */
    private static String scanDirection(ClientLevel world, BlockPos soul, Direction direction) {
        // Checks blocks 1 to 16 away. A direction that is solid all the way to 16 counts as clear.
        for (int step = 1; step <= BEHIND_SCAN_DISTANCE; step++) {
            BlockPos pos = soul.relative(direction, step);
            if (!world.hasChunk(pos.getX() >> 4, pos.getZ() >> 4)) {
                // Stop at unloaded chunks
                return null;
            }
            if (isLava(world, pos)) {
                return "Behind lava";
            }
            if (isWater(world, pos)) {
                return "Behind water";
            }
            BlockState state = world.getBlockState(pos);
            if (state.isAir()) {
                // Open path — this direction is clear
                return null;
            }
            // Non-air blocks do not end the scan
        }
        return null;
    }

    private static boolean isLava(ClientLevel world, BlockPos pos) {
        return world.getFluidState(pos).is(FluidTags.LAVA);
    }

    private static boolean isWater(ClientLevel world, BlockPos pos) {
        return world.getFluidState(pos).is(FluidTags.WATER);
    }
}
