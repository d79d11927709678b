// Stand-in for Minecraft's ItemStack: a hover name and data components such as lore.
package net.minecraft.world.item;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.core.component.DataComponentType;
import net.minecraft.network.chat.Component;

public final class ItemStack {
    public static final ItemStack EMPTY = new ItemStack(null);

    private final Component hoverName;
    private final Map<DataComponentType<?>, Object> components = new HashMap<>();

    public ItemStack(Component hoverName) {
        this.hoverName = hoverName;
    }

    /**
     * Empty means a null hover name here; Minecraft checks the item and count instead.
     */
    public boolean isEmpty() {
        return hoverName == null;
    }

    public Component getHoverName() {
        return hoverName;
    }

    @SuppressWarnings("unchecked")
    public <T> T get(DataComponentType<T> type) {
        return (T) components.get(type);
    }

    public <T> ItemStack set(DataComponentType<T> type, T value) {
        components.put(type, value);
        return this;
    }
}
