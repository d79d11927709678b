// Stand-in for Minecraft's LevelRenderer: it collects the frame's gizmos for the host to read.
package net.minecraft.client.renderer;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.gizmos.Gizmos;

public class LevelRenderer {
    public final List<Gizmos.Gizmo> gizmos = new ArrayList<>();

    public Gizmos.TemporaryCollection collectPerFrameGizmos() {
        return new Gizmos.TemporaryCollection(gizmos);
    }
}
