// Stand-in for Minecraft's HoverEvent: hovering over chat text shows more text.
package net.minecraft.network.chat;

public interface HoverEvent {
    record ShowText(Component value) implements HoverEvent {
    }
}
