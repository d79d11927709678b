// Stand-in for Minecraft's PlayerScoreEntry: one line of an objective; owners starting with # are hidden.
package net.minecraft.world.scores;

import net.minecraft.network.chat.Component;

public record PlayerScoreEntry(String owner, int value) {
    public boolean isHidden() {
        return owner.startsWith("#");
    }

    public Component ownerName() {
        return Component.literal(owner);
    }
}
