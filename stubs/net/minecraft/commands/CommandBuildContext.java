// Stand-in for Minecraft's CommandBuildContext: only its type, passed to command registration.
package net.minecraft.commands;

public interface CommandBuildContext {
}
