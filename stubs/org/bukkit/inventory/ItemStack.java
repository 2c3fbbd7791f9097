// Stand-in for the server's API: a stack of items, its durability counting the damage taken.
package org.bukkit.inventory;

import org.bukkit.Material;

/**
 * Unlike Bukkit's class, this stub does not override equals, so stacks compare by identity only.
 */
public class ItemStack {
    private final Material type;
    private int amount;
    private short durability;

    public ItemStack(Material type, int amount) {
        this(type, amount, (short) 0);
    }

    public ItemStack(Material type, int amount, short durability) {
        this.type = type;
        this.amount = amount;
        this.durability = durability;
    }

    public Material getType() {
        return type;
    }

    public int getTypeId() {
        return type.getId();
    }

    public int getAmount() {
        return amount;
    }

    public void setAmount(int amount) {
        this.amount = amount;
    }

    public short getDurability() {
        return durability;
    }

    public void setDurability(short durability) {
        this.durability = durability;
    }
}
