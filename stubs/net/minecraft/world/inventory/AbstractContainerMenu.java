// Stand-in for Minecraft's container menu: the stacks in its slots, which the host fills as the
// server would.
package net.minecraft.world.inventory;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.world.item.ItemStack;

public class AbstractContainerMenu {
    private final List<ItemStack> items = new ArrayList<>();

    public List<ItemStack> getItems() {
        // The live list, unlike the game's copy.
        return items;
    }
}
