// Stand-in for the server's API: only the materials that RepairPad, its tests and the example use.
package org.bukkit;

public enum Material {
    AIR(0), GOLD_ORE(14), GOLD_BLOCK(41), BOOKSHELF(47), FURNACE(61), BURNING_FURNACE(62), STONE_BUTTON(77),
    IRON_PICKAXE(257), COAL(263), IRON_HELMET(306);

    private final int id;

    Material(int id) {
        this.id = id;
    }

    public int getId() {
        return id;
    }
}
