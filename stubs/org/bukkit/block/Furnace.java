// Stand-in for the server's API: the state of a furnace block, reading and writing the block's own
// contents.
package org.bukkit.block;

import org.bukkit.inventory.FurnaceInventory;

public class Furnace implements BlockState {
    private final Block block;

    Furnace(Block block) {
        this.block = block;
    }

    public FurnaceInventory getInventory() {
        return block.inventory;
    }

    public void setBurnTime(short burnTime) {
        block.burnTime = burnTime;
    }
}
