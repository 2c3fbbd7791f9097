// Stand-in for the server's API: slots that hand out the stacks they hold, null when empty.
package org.bukkit.inventory;

public class Inventory {
    private final ItemStack[] items;

    Inventory(int size) {
        items = new ItemStack[size];
    }

    public ItemStack getItem(int index) {
        return items[index];
    }

    public void setItem(int index, ItemStack item) {
        items[index] = item;
    }

    public void clear() {
        java.util.Arrays.fill(items, null);
    }
}
