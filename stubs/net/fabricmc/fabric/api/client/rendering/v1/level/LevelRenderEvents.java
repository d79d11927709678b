// Stand-in for Fabric API's LevelRenderEvents: the end of each frame's world extraction.
package net.fabricmc.fabric.api.client.rendering.v1.level;

import net.fabricmc.fabric.api.event.Event;

public final class LevelRenderEvents {
    public static final Event<EndExtraction> END_EXTRACTION =
            new Event<>(listeners -> context -> listeners.forEach(listener -> listener.endExtraction(context)));

    private LevelRenderEvents() {}

    @FunctionalInterface
    public interface EndExtraction {
        void endExtraction(LevelExtractionContext context);
    }
}
