// Stand-in for Minecraft's ChatType: Bound names the chat type and sender of a player message.
package net.minecraft.network.chat;

public final class ChatType {
    private ChatType() {}

    /**
     * Holds only the sender name, unlike the game's Bound.
     */
    public record Bound(Component name) {
    }
}
