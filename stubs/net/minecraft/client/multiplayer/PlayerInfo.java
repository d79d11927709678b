// Stand-in for Minecraft's PlayerInfo: one tab-list entry.
package net.minecraft.client.multiplayer;

import net.minecraft.network.chat.Component;

public record PlayerInfo(Component getTabListDisplayName) {
}
