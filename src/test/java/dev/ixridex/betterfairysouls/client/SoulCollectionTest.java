/*
 * Covers how a soul chat line becomes a collected index: the line marks the soul the player faces
 * for the current profile and saves it under the lowercased profile name, and
 * FairySoulTargeting.resolve picks which soul in a list is meant.
 */
package dev.ixridex.betterfairysouls.client;

import static dev.ixridex.betterfairysouls.client.TestGame.*;
import static org.junit.jupiter.api.Assertions.*;

import com.google.gson.JsonParser;

import dev.ixridex.betterfairysouls.client.data.ProfileSoulStorage;
import dev.ixridex.betterfairysouls.client.feature.FairySoulManager;
import dev.ixridex.betterfairysouls.client.feature.FairySoulTargeting;

import java.io.IOException;
import java.util.List;
import java.util.Locale;
import java.util.OptionalInt;

import net.minecraft.client.player.LocalPlayer;
import net.minecraft.core.BlockPos;

import org.junit.jupiter.api.Test;

class SoulCollectionTest {
    private final ProfileSoulStorage storage = FairySoulManager.getStorage();

    @Test
    void soulChatMarksTheSoulLookedAtForTheProfileAndSavesIt() throws IOException {
        String profile = onIsland("hub");
        touch(soul("hub", 5), FOUND);
        assertTrue(storage.isCollected("hub", 5));
        // The saved file nests profile, then island, then a foundIndices array, so the single
        // marked soul reads back as [5].
        assertEquals("[5]", JsonParser.parseString(read("betterfairysouls/found_fairy_souls.json")).getAsJsonObject()
                .getAsJsonObject(profile.toLowerCase(Locale.ROOT)).getAsJsonObject("hub").get("foundIndices").toString());

        // Within 1.5 s the second line marks the soul already chosen, wherever the player looks.
        touch(soul("hub", 6), ALREADY_FOUND);
        assertFalse(storage.isCollected("hub", 6));
        // A profile switch drops that choice.
        chat("Your profile was changed to: " + profile + "b");
        touch(soul("hub", 6), ALREADY_FOUND);
        // After the switch, the second line marks the soul actually looked at, and soul 5 belonged
        // to the other profile.
        assertTrue(storage.isCollected("hub", 6));
        assertFalse(storage.isCollected("hub", 5));
    }

    @Test
    void targetingTakesTheSoulLookedAtElseTheOnlyOneWithinThreeBlocks() {
        LocalPlayer player = new LocalPlayer();
        player.setPos(0.5, 0, 0.5);
        // Yaw 180 faces north, toward negative z, so ahead and justBehindIt lie on the line of
        // sight and aside lies six blocks off it.
        player.setRot(180f, 0f);
        BlockPos ahead = new BlockPos(0, 1, -4);
        BlockPos justBehindIt = new BlockPos(0, 1, -5);
        BlockPos aside = new BlockPos(6, 1, -4);
        BlockPos closeBehindPlayer = new BlockPos(0, 1, 2);
        assertEquals(OptionalInt.of(0), FairySoulTargeting.resolve(player, List.of(ahead, aside), i -> true));
        // Two souls on the same line of sight give no result rather than the nearer one.
        assertEquals(OptionalInt.empty(), FairySoulTargeting.resolve(player, List.of(ahead, justBehindIt), i -> true));
        // No soul is looked at, so the only one close to the player is chosen: closeBehindPlayer
        // at index 1.
        assertEquals(OptionalInt.of(1), FairySoulTargeting.resolve(player, List.of(aside, closeBehindPlayer), i -> true));
        // The predicate admits only index 0, the distant aside soul, so nothing qualifies.
        assertEquals(OptionalInt.empty(), FairySoulTargeting.resolve(player, List.of(aside, closeBehindPlayer), i -> i == 0));
    }
}
