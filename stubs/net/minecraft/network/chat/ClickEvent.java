// Stand-in for Minecraft's ClickEvent: clicking chat text runs a command.
package net.minecraft.network.chat;

public interface ClickEvent {
    record RunCommand(String command) implements ClickEvent {
    }
}
