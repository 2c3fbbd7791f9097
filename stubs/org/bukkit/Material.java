// Stand-in for the server's API: only the materials that RepairPad, its tests and the example use.
package org.bukkit;

public enum Material {
    AIR(0), GOLD_ORE(14), GOLD_BLOCK(41), BOOKSHELF(47), FURNACE(61), BURNING_FURNACE(62), STONE_BUTTON(77),
    WOOL(35), IRON_PICKAXE(257, 250), COAL(263), IRON_HELMET(306, 165), SKULL_ITEM(397);

    private final int id;
    private final short maxDurability;

    Material(int id) {
        this(id, 0);
    }

    Material(int id, int maxDurability) {
        this.id = id;
        this.maxDurability = (short) maxDurability;
    }

    public int getId() {
        return id;
    }

    // 0 for items that don't wear, whose durability is their colour or variant.
    public short getMaxDurability() {
        return maxDurability;
    }
}
