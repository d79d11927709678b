// Stand-in for Minecraft's Scoreboard: the sidebar objective, whose title and lines the host sets.
package net.minecraft.world.scores;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.chat.Component;

public final class Scoreboard {
    private Objective sidebar;
    private List<String> sidebarLines = List.of();

    /** Host side: the sidebar's title and its lines from top to bottom. */
    public void setSidebar(Component title, List<String> lines) {
        sidebar = new Objective(title);
        sidebarLines = List.copyOf(lines);
    }

    public Objective getDisplayObjective(DisplaySlot slot) {
        // The slot is ignored, so every slot gives the sidebar, unlike the game.
        return sidebar;
    }

    /** Lowest score first: the sidebar read from the bottom up. */
    public List<PlayerScoreEntry> listPlayerScores(Objective objective) {
        List<PlayerScoreEntry> entries = new ArrayList<>();
        for (int i = sidebarLines.size() - 1; i >= 0; i--) {
            entries.add(new PlayerScoreEntry(sidebarLines.get(i), sidebarLines.size() - i));
        }
        return entries;
    }
}
