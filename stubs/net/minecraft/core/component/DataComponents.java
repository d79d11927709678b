// Stand-in for Minecraft's DataComponents: the item data kinds the mod reads.
package net.minecraft.core.component;

import net.minecraft.world.item.component.ItemLore;

public final class DataComponents {
    public static final DataComponentType<ItemLore> LORE = new DataComponentType<>();

    private DataComponents() {}
}
