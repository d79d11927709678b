// Stand-in for Minecraft's Component: chat text that is literal or translated, with a style and
// appended siblings.
package net.minecraft.network.chat;

import java.util.List;

public interface Component {
    /** The text as a player reads it: translated, with arguments and siblings filled in. */
    String getString();

    Style getStyle();

    List<Component> getSiblings();

    MutableComponent copy();

    static MutableComponent literal(String text) {
        return new MutableComponent(text, null, new Object[0]);
    }

    static MutableComponent translatable(String key, Object... args) {
        return new MutableComponent(null, key, args);
    }
}
