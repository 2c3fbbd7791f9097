// Stand-in for the server's API: a block keeps its type, its data byte and, for a furnace, its
// contents; setting a new type resets both, as a server does.
package org.bukkit.block;

import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.inventory.FurnaceInventory;

public class Block {
    private final World world;
    private final int x, y, z;
    private Material type = Material.AIR;
    private byte data;
    FurnaceInventory inventory;
    short burnTime;

    public Block(World world, int x, int y, int z) {
        this.world = world;
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public World getWorld() {
        return world;
    }

    public int getX() {
        return x;
    }

    public int getY() {
        return y;
    }

    public int getZ() {
        return z;
    }

    public Material getType() {
        return type;
    }

    public int getTypeId() {
        return type.getId();
    }

    public void setType(Material type) {
        this.type = type;
        data = 0;
        inventory = null;
        burnTime = 0;
    }

    public byte getData() {
        return data;
    }

    public void setData(byte data) {
        this.data = data;
    }

    public Block getRelative(int dx, int dy, int dz) {
        return world.getBlockAt(x + dx, y + dy, z + dz);
    }

    /**
     * Blocks other than furnaces give null here, unlike Bukkit, which gives a BlockState for every
     * block.
     */
    public BlockState getState() {
        if (type != Material.FURNACE && type != Material.BURNING_FURNACE) {
            return null;
        }
        if (inventory == null) {
            inventory = new FurnaceInventory();
        }
        return new Furnace(this);
    }
}
