// Stand-in for Minecraft's PlayerChatMessage: a signed chat message from another player.
package net.minecraft.network.chat;

public record PlayerChatMessage(Component content) {
}
