// Stand-in for Minecraft's Gizmos: boxes and labels go to the collection that a level renderer has
// opened for the frame.
package net.minecraft.gizmos;

import java.util.List;

import net.minecraft.core.BlockPos;

public final class Gizmos {
    private static List<Gizmo> collector;

    private Gizmos() {}

    /** A drawn box (text null) or label (style null). */
    public static final class Gizmo {
        public final BlockPos pos;
        public final float expansion;
        public final GizmoStyle style;
        public final String text;
        public final int textColor;
        public boolean alwaysOnTop;

        private Gizmo(BlockPos pos, float expansion, GizmoStyle style, String text, int textColor) {
            this.pos = pos;
            this.expansion = expansion;
            this.style = style;
            this.text = text;
            this.textColor = textColor;
        }

        public Gizmo setAlwaysOnTop() {
            alwaysOnTop = true;
            return this;
        }
    }

    public static Gizmo cuboid(BlockPos pos, float expansion, GizmoStyle style) {
        return add(new Gizmo(pos, expansion, style, null, 0));
    }

    public static Gizmo billboardTextOverBlock(String text, BlockPos pos, int color, int lineOffset, float scale) {
        return add(new Gizmo(pos, 0, null, text, color));
    }

    private static Gizmo add(Gizmo gizmo) {
        if (collector != null) collector.add(gizmo);
        return gizmo;
    }

    /** Routes every gizmo to its target list until closed. */
    public static final class TemporaryCollection implements AutoCloseable {
        private final List<Gizmo> previous;

        public TemporaryCollection(List<Gizmo> target) {
            previous = collector;
            collector = target;
        }

        @Override
        public void close() {
            collector = previous;
        }
    }
}
