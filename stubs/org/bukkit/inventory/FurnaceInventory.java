// Stand-in for the server's API: a furnace's input (slot 0), fuel (1) and result (2).
package org.bukkit.inventory;

public class FurnaceInventory extends Inventory {
    public FurnaceInventory() {
        super(3);
    }

    public ItemStack getFuel() {
        return getItem(1);
    }

    public void setFuel(ItemStack item) {
        setItem(1, item);
    }

    public ItemStack getResult() {
        return getItem(2);
    }

    public void setResult(ItemStack item) {
        setItem(2, item);
    }
}
