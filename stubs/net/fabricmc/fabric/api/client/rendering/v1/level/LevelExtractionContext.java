// Stand-in for Fabric API's LevelExtractionContext: what a world renderer listener gets each frame.
package net.fabricmc.fabric.api.client.rendering.v1.level;

import net.minecraft.client.renderer.LevelRenderer;

@FunctionalInterface
public interface LevelExtractionContext {
    LevelRenderer levelRenderer();
}
