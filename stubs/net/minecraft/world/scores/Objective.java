// Stand-in for Minecraft's Objective: a scoreboard objective with its title.
package net.minecraft.world.scores;

import net.minecraft.network.chat.Component;

public final class Objective {
    private final Component displayName;

    public Objective(Component displayName) {
        this.displayName = displayName;
    }

    public Component getDisplayName() {
        return displayName;
    }
}
