/*
 * Drives the repair pad end to end. Each test passes a YAML configuration to start and builds pads
 * with pad at x offsets 0, 10, 20 and 30, so each case has its own furnace. It fills that furnace
 * and the player's inventory, then presses the button: a left click works on the held item, a
 * right click on the whole inventory. The assertions read back durability, the chat messages the
 * player received, the furnace block type and the fuel left, so each case shows both the repair
 * and its cost.
 */
package velvoria.repairpad;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;

import java.util.List;

import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.entity.Player;
import org.bukkit.event.block.Action;
import org.bukkit.inventory.FurnaceInventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;
import org.junit.jupiter.api.Test;

class RepairJobsTest extends PadTest {
    /**
     * Sets the fuel charged for each repair to 2, which is where the 2, 6 and other fuel counts
     * below come from.
     */
    static final String AMOUNT_2 = "settings:\n  amount: 2\n";

    /**
     * Iron pickaxes wear (max durability 250 in the Material stub), so the damage given here is
     * wear, unlike the colour stored in wool's durability.
     */
    static ItemStack pickaxe(int damage) {
        return new ItemStack(Material.IRON_PICKAXE, 1, (short) damage);
    }

    /** Left-clicks the button holding a tool of the given damage, with the given fuel. */
    Player pressHolding(Block button, int damage, ItemStack fuel, Player player) {
        // A null fuel leaves the fuel slot empty, which the refusal test uses as one of its cases.
        furnace(button).setFuel(fuel);
        player.setItemInHand(pickaxe(damage));
        press(player, Action.LEFT_CLICK_BLOCK, button);
        return player;
    }

    /** Right-clicks a new pad's button carrying a damaged pickaxe and chestplate, with 9 fuel. */
    Player pressWithTwoDamaged(int x) {
        Block button = pad(x);
        furnace(button).setFuel(new ItemStack(Material.COAL, 9));
        Player player = player(false);
        player.getInventory().setItem(1, pickaxe(4));
        // The chestplate slot gets an iron helmet, the only armour material the stub defines, with
        // damage 2.
        player.getInventory().setChestplate(new ItemStack(Material.IRON_HELMET, 1, (short) 2));
        press(player, Action.RIGHT_CLICK_BLOCK, button);
        return player;
    }

    @Test
    void leftClickRepairsTheHeldItemAndLightsTheFurnaceKeepingItsContents() throws Exception {
        start(AMOUNT_2);
        Block button = pad(0);
        // The furnace lies one block west of the button and one block up.
        Block furnaceBlock = button.getRelative(-1, 1, 0);
        // A non-default data value is set so the test can check that lighting the furnace keeps
        // it.
        furnaceBlock.setData((byte) 3);
        FurnaceInventory fi = furnace(button);
        ItemStack input = pickaxe(7), fuel = new ItemStack(Material.COAL, 5), result = pickaxe(0);
        fi.setItem(0, input);
        fi.setFuel(fuel);
        fi.setResult(result);
        Player player = player(false);
        player.setItemInHand(pickaxe(30));
        press(player, Action.LEFT_CLICK_BLOCK, button);
        assertEquals(0, player.getItemInHand().getDurability());
        assertEquals(List.of("\u00a7aYour item has been repaired."), player.getMessages());
        assertEquals(Material.BURNING_FURNACE, furnaceBlock.getType());
        assertEquals(3, furnaceBlock.getData());
        // The furnace is fetched again after the block became a burning furnace, so the checks
        // read its contents after the change.
        fi = furnace(button);
        // Only the held pickaxe is repaired, from 30 to 0; the input, fuel and result stay the
        // same objects, and the fuel stack shrinks in place from 5 to 3.
        assertSame(input, fi.getItem(0));
        assertSame(fuel, fi.getFuel());
        assertEquals(3, fuel.getAmount());
        assertSame(result, fi.getResult());
    }

    @Test
    void fuelIsChargedOrTheRepairRefused() throws Exception {
        start(AMOUNT_2);
        Block button = pad(0);
        // Exactly 2 coal pays for one repair at amount 2, and the fuel slot is then left empty
        // rather than holding a stack of zero.
        Player exact = pressHolding(button, 30, new ItemStack(Material.COAL, 2), player(false));
        assertEquals(0, exact.getItemInHand().getDurability());
        assertNull(furnace(button).getFuel());

        String missing = "\u00a7cPut 2 fuel items in the furnace to repair this item.";
        button = pad(10);
        // One coal is too few, bookshelves are not accepted as fuel, and null is an empty slot;
        // each is refused, leaving the item at 30 and the furnace unlit.
        for (ItemStack fuel : new ItemStack[] {new ItemStack(Material.COAL, 1), new ItemStack(Material.BOOKSHELF, 9), null}) {
            Player refused = pressHolding(button, 30, fuel, player(false));
            assertEquals(30, refused.getItemInHand().getDurability());
            assertEquals(List.of(missing), refused.getMessages());
            // (10, 65, 0) is the furnace of pad(10).
            assertEquals(Material.FURNACE, world.getBlockAt(10, 65, 0).getType());
        }

        button = pad(20);
        // A pickaxe with damage 1 counts as not damaged, as do an empty hand and red wool, whose
        // 14 is a colour; none of them takes fuel, so 5 coal remain.
        Player undamaged = pressHolding(button, 1, new ItemStack(Material.COAL, 5), player(false));
        assertEquals(List.of("\u00a7eThis item is not damaged."), undamaged.getMessages());
        Player emptyHand = player(false);
        press(emptyHand, Action.LEFT_CLICK_BLOCK, button);
        assertEquals(List.of("\u00a7eThis item is not damaged."), emptyHand.getMessages());
        Player redWool = player(false);
        redWool.setItemInHand(new ItemStack(Material.WOOL, 1, (short) 14));
        press(redWool, Action.LEFT_CLICK_BLOCK, button);
        assertEquals(List.of("\u00a7eThis item is not damaged."), redWool.getMessages());
        assertEquals(14, redWool.getItemInHand().getDurability());
        assertEquals(5, furnace(button).getFuel().getAmount());

        button = pad(30);
        // The player built with true is repaired without being charged any fuel.
        Player free = pressHolding(button, 30, new ItemStack(Material.COAL, 5), player(true));
        assertEquals(0, free.getItemInHand().getDurability());
        assertEquals(5, furnace(button).getFuel().getAmount());
    }

    @Test
    void rightClickRepairsEveryDamagedItemForCountTimesAmount() throws Exception {
        start(AMOUNT_2);
        Block button = pad(0);
        // 7 coal cover three repairs at 2 each: slots 0 and 35 and the helmet are repaired, the
        // slot 3 pickaxe with damage 1 is left alone, and 1 coal remains.
        furnace(button).setFuel(new ItemStack(Material.COAL, 7));
        Player player = player(false);
        PlayerInventory pi = player.getInventory();
        pi.setItem(0, pickaxe(5));
        pi.setItem(35, pickaxe(2));
        pi.setItem(3, pickaxe(1));
        pi.setHelmet(new ItemStack(Material.IRON_HELMET, 1, (short) 1));
        press(player, Action.RIGHT_CLICK_BLOCK, button);
        assertEquals(List.of("\u00a7aAll your damaged items have been repaired."), player.getMessages());
        assertEquals(0, pi.getItem(0).getDurability());
        assertEquals(0, pi.getItem(35).getDurability());
        assertEquals(1, pi.getItem(3).getDurability());
        assertEquals(0, pi.getHelmet().getDurability());
        assertEquals(1, furnace(button).getFuel().getAmount());
    }

    @Test
    void rightClickRefusesWhenNothingIsDamagedOrFuelIsShort() throws Exception {
        start(AMOUNT_2);
        Block button = pad(0);
        furnace(button).setFuel(new ItemStack(Material.COAL, 5));
        Player player = player(false);
        // Wool colour 14 and skull variant 2 are not wear, so the first press finds nothing to
        // repair.
        player.getInventory().setItem(2, new ItemStack(Material.WOOL, 1, (short) 14));
        player.getInventory().setHelmet(new ItemStack(Material.SKULL_ITEM, 1, (short) 2));
        press(player, Action.RIGHT_CLICK_BLOCK, button);
        // Two pickaxes and the boots make three repairs needing 6 fuel against 5, so the whole
        // press is refused and nothing is repaired or charged.
        player.getInventory().setItem(4, pickaxe(9));
        player.getInventory().setItem(5, pickaxe(9));
        player.getInventory().setBoots(new ItemStack(Material.IRON_HELMET, 1, (short) 3));
        press(player, Action.RIGHT_CLICK_BLOCK, button);
        assertEquals(List.of("\u00a7eNone of your items are damaged.",
                "\u00a7cPut 6 fuel items in the furnace to repair all your items."), player.getMessages());
        assertEquals(9, player.getInventory().getItem(4).getDurability());
        assertEquals(14, player.getInventory().getItem(2).getDurability());
        assertEquals(2, player.getInventory().getHelmet().getDurability());
        assertEquals(5, furnace(button).getFuel().getAmount());
    }

    @Test
    void hardcoreRepairsTheFurnaceInputIntoTheResultSlot() throws Exception {
        // Hardcore mode repairs the furnace's input instead of the held item: 3 coal become 2, the
        // held pickaxe stays at 20, and the input moves into the empty result slot.
        start("features:\n  hardcore: true\n");
        Block button = pad(0);
        FurnaceInventory fi = furnace(button);
        ItemStack input = pickaxe(50);
        fi.setItem(0, input);
        fi.setFuel(new ItemStack(Material.COAL, 3));
        Player player = player(false);
        player.setItemInHand(pickaxe(20));
        press(player, Action.RIGHT_CLICK_BLOCK, button);
        fi = furnace(button);
        assertNull(fi.getItem(0));
        assertSame(input, fi.getResult());
        assertEquals(0, input.getDurability());
        assertEquals(2, fi.getFuel().getAmount());
        assertEquals(20, player.getItemInHand().getDurability());

        button = pad(20);
        fi = furnace(button);
        // With the result slot already holding coal, the input is repaired where it lies in slot 0
        // and the result is left alone.
        ItemStack again = pickaxe(9), result = new ItemStack(Material.COAL, 1);
        fi.setItem(0, again);
        fi.setFuel(new ItemStack(Material.COAL, 3));
        fi.setResult(result);
        press(player, Action.RIGHT_CLICK_BLOCK, button);
        fi = furnace(button);
        assertSame(again, fi.getItem(0));
        assertEquals(0, again.getDurability());
        assertSame(result, fi.getResult());

        button = pad(30);
        // Wool has no wear, so the press repairs nothing and the 3 coal stay.
        ItemStack wool = new ItemStack(Material.WOOL, 1, (short) 14);
        furnace(button).setItem(0, wool);
        furnace(button).setFuel(new ItemStack(Material.COAL, 3));
        press(player, Action.RIGHT_CLICK_BLOCK, button);
        assertEquals(14, wool.getDurability());
        assertEquals(3, furnace(button).getFuel().getAmount());

        Player empty = player(false);
        // The furnace of pad(10) is empty here, so a hardcore press only tells the player where to
        // put the item.
        press(empty, Action.LEFT_CLICK_BLOCK, pad(10));
        assertEquals(List.of("\u00a7ePut the item to repair in the furnace."), empty.getMessages());
    }

    @Test
    void failKeepsTheItemDamagedAndBreakDestroysIt() throws Exception {
        // With chance_fail 1 and the fail feature on, every repair fails, but fuel is still taken:
        // 3 down to 2 on a left click.
        start("settings:\n  chance_fail: 1\nfeatures:\n  fail: true\n");
        Block button = pad(0);
        Player failed = pressHolding(button, 30, new ItemStack(Material.COAL, 3), player(false));
        assertEquals(30, failed.getItemInHand().getDurability());
        assertEquals(List.of("\u00a7cThe repair failed."), failed.getMessages());
        assertEquals(2, furnace(button).getFuel().getAmount());

        // The two failed right-click repairs also take fuel, 9 down to 7, and the slot 1 pickaxe
        // keeps its damage of 4; the button of pad(10) is at (11, 64, 0).
        Player all = pressWithTwoDamaged(10);
        assertEquals(List.of("\u00a7eRepairing all your damaged items:", "\u00a7a0 items repaired.",
                "\u00a7c2 repairs failed."), all.getMessages());
        assertEquals(4, all.getInventory().getItem(1).getDurability());
        assertEquals(7, furnace(world.getBlockAt(11, 64, 0)).getFuel().getAmount());
    }

    @Test
    void breakRemovesTheItemAndIsCounted() throws Exception {
        start("settings:\n  chance_break: 1\nfeatures:\n  break: true\n");
        Player broken = pressHolding(pad(0), 30, new ItemStack(Material.COAL, 3), player(false));
        // The broken item is checked by its type id, where air means the hand was emptied.
        assertEquals(Material.AIR.getId(), broken.getItemInHand().getTypeId());
        assertEquals(List.of("\u00a74The item broke during the repair."), broken.getMessages());

        // Both damaged items break, so their slots end empty and the summary counts 2 broken
        // alongside 0 repaired and 0 failed.
        Player all = pressWithTwoDamaged(10);
        assertEquals(List.of("\u00a7eRepairing all your damaged items:", "\u00a7a0 items repaired.",
                "\u00a7c0 repairs failed.", "\u00a742 items broke."), all.getMessages());
        assertNull(all.getInventory().getItem(1));
        assertNull(all.getInventory().getChestplate());
    }

    @Test
    void onlyPlayersWithUseOnAPadButtonAreServed() throws Exception {
        start(null);
        Player player = player(false);
        // Without repairpad.use the press gives only the permission message.
        player.setPermission("repairpad.use", false);
        pressHolding(pad(0), 30, new ItemStack(Material.COAL, 3), player);
        assertEquals(List.of("\u00a7cYou do not have permission to do that."), player.getMessages());

        Block button = pad(10);
        // Clearing the block at (10, 63, 0) leaves the button outside a complete pad, so the press
        // is ignored with no message and no repair.
        world.getBlockAt(10, 63, 0).setType(Material.AIR);
        Player offPad = pressHolding(button, 30, new ItemStack(Material.COAL, 3), player(false));
        assertEquals(List.of(), offPad.getMessages());
        assertEquals(30, offPad.getItemInHand().getDurability());
    }
}
