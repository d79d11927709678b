// Stand-in for Minecraft's DeltaTracker: only its type, handed to HUD elements.
package net.minecraft.client;

public interface DeltaTracker {
}
