/*
 * Picks which soul index the player means from their eye position and view direction. Among souls
 * accepted by the predicate, it takes the one best aligned with the look vector within 6 blocks
 * and a dot product of at least 0.90. That choice stands only if it beats the runner-up by more
 * than 0.02. Otherwise it falls back to the only candidate within 3 blocks, and returns empty when
 * neither rule yields a single soul.
 */
package dev.ixridex.betterfairysouls.client.feature;

import java.util.List;
import java.util.OptionalInt;
import java.util.function.IntPredicate;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.Vec3;

public final class FairySoulTargeting {
    private static final double MAX_DISTANCE = 6.0D;
    private static final double MAX_DISTANCE_SQ = MAX_DISTANCE * MAX_DISTANCE;
    private static final double MIN_LOOK_DOT = 0.90D;
    private static final double AMBIGUITY_DOT_MARGIN = 0.02D;
    private static final double UNIQUE_CLOSE_DISTANCE = 3.0D;
    private static final double UNIQUE_CLOSE_DISTANCE_SQ = UNIQUE_CLOSE_DISTANCE * UNIQUE_CLOSE_DISTANCE;

    private FairySoulTargeting() {
    }

    public static OptionalInt resolve(Entity player, List<BlockPos> souls, IntPredicate isCandidate) {
        Vec3 eye = player.getEyePosition();
        Vec3 look = player.getViewVector(1.0F);

        int bestIndex = -1;
        // Starting both dots at -1 keeps the margin check below simple: a single qualifying soul
        // always wins, because its dot is at least 0.90.
        double bestDot = -1.0D;
        double secondBestDot = -1.0D;

        int uniqueCloseIndex = -1;
        int closeCount = 0;

        for (int i = 0; i < souls.size(); i++) {
            if (!isCandidate.test(i)) continue;

            Vec3 center = Vec3.atCenterOf(souls.get(i));
            Vec3 toSoul = center.subtract(eye);
            double distSq = toSoul.lengthSqr();
            // A soul centred exactly at the eye has no direction to normalize, so it is skipped.
            if (distSq < 1.0E-8D) continue;

            // Proximity is counted before the range and look filters, so a soul behind the player
            // within 3 blocks still counts toward the fallback.
            if (distSq <= UNIQUE_CLOSE_DISTANCE_SQ) {
                closeCount++;
                uniqueCloseIndex = i;
            }

            if (distSq > MAX_DISTANCE_SQ) continue;

            double dot = look.dot(toSoul.normalize());
            if (dot < MIN_LOOK_DOT) continue;

            if (dot > bestDot) {
                secondBestDot = bestDot;
                bestDot = dot;
                bestIndex = i;
            } else if (dot > secondBestDot) {
                secondBestDot = dot;
            }
        }

        // Example: dots of 0.98 and 0.97 are too close (0.97 is not below 0.96), so the look
        // result is dropped and the close-range fallback decides.
        if (bestIndex >= 0 && secondBestDot < bestDot - AMBIGUITY_DOT_MARGIN) {
            return OptionalInt.of(bestIndex);
        }

        if (closeCount == 1) {
            return OptionalInt.of(uniqueCloseIndex);
        }

        return OptionalInt.empty();
    }
}
