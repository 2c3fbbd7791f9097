/*
 * Runs a repair when a player clicks a stone button fixed to a bookshelf with a type id 14 block
 * below and a type id 61 block above. The price comes from the furnace's fuel slot: ritema items
 * of type ritemid per item, waived by repairpad.free. In normal mode a left click repairs the held
 * item and a right click repairs every damaged item in the inventory. In hardcore mode either
 * click repairs the furnace's input item. RepairResult decides each outcome, and BurnEffect lights
 * the furnace after every paid attempt.
 */
package velvoria.repairpad;

import java.util.Random;

import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.block.Furnace;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.inventory.FurnaceInventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;

public class RPadPlayerListener implements Listener {
    private Repairpad plugin;
	private ColorTexts ct;
    /**
     * Item type id and count charged per repaired item, read from settings.required_item_id and
     * settings.amount. Both are zero until Init runs.
     */
    private int ritemid, ritema;
    /**
     * Odds denominators: a value n gives a 1 in n chance, and 0 or less turns that outcome off.
     */
    private int ch_fail, ch_break;
    /**
     * Feature switches from the features section. is_hardcore selects the furnace-slot mode over
     * the held-item and whole-inventory modes.
     */
    boolean is_on_fail, is_on_break, is_hardcore;
    /**
     * One generator, made in the constructor and shared by every RepairResult call.
     */
    private Random rand;

    RPadPlayerListener(Repairpad _RP) {
        plugin = _RP;
        rand = new Random();
    }
	
	public void Init() {
		// ct must already exist here, which is why the plugin builds its ColorTexts before calling
		// Init.
		ct = plugin.getCT();
        ritemid = plugin.getConfig().getInt("settings.required_item_id");
        ritema = plugin.getConfig().getInt("settings.amount");
        ch_fail = plugin.getConfig().getInt("settings.chance_fail");
        ch_break = plugin.getConfig().getInt("settings.chance_break");
        is_on_fail = plugin.getConfig().getBoolean("features.fail");
        is_on_break = plugin.getConfig().getBoolean("features.break");
        is_hardcore = plugin.getConfig().getBoolean("features.hardcore");
	}
	
    // Turns the furnace into a burning one while keeping its contents.
    private void BurnEffect(Block fBlock, Furnace furnace) {
    	// setType resets the block's data value, which holds a furnace's facing. The byte is saved
    	// here and written back after the type change.
    	final byte fBdata = fBlock.getData();
        final FurnaceInventory fi = furnace.getInventory();
        // The input, fuel and result stacks are kept before the inventory is cleared and are then
        // put into the new block's furnace.
        final ItemStack fif = fi.getFuel(), fiR = fi.getResult(), fiU = fi.getItem(0);
        fi.clear();
        fBlock.setType(Material.BURNING_FURNACE);
        fBlock.setData(fBdata);
        // After the type change the old Furnace state no longer describes the block, so a fresh
        // state is fetched and refilled.
        furnace = (Furnace) fBlock.getState();
        final FurnaceInventory _fi = furnace.getInventory();
        _fi.setItem(0, fiU);
        _fi.setFuel(fif);
        _fi.setResult(fiR);
        // Burn time is in ticks; 30 is one and a half seconds at the normal 20 ticks per second.
        furnace.setBurnTime((short) 30);
    }
    
    // 0 = repaired, 1 = failed, 2 = item broke
    private int RepairResult() {
        // The break roll only happens when the fail roll misses. With ch_fail = 10 and ch_break =
        // 5, an item fails 10% of the time, breaks 0.9 × 0.2 = 18% and is repaired 72%. The > 0
        // guards matter because nextInt throws on a bound of zero or less.
        if (is_on_fail && ch_fail > 0) {
            if (rand.nextInt(ch_fail) == 0) {
                return 1;
            }
        }
        if (is_on_break && ch_break > 0) {
            if (rand.nextInt(ch_break) == 0) {
                return 2;
            }
        }
        return 0;
    }
    
    // Returns the block the button is attached to, based on the button's data value.
    private Block getButtonBlock(Block btn) {
        // Only data values 1 to 4 are mapped. Any other value, including 9 to 12 that the block
        // listener accepts, returns null and the click is ignored.
        switch (btn.getData()) {
        case 1:
        	return btn.getWorld().getBlockAt(btn.getX() - 1, btn.getY(), btn.getZ());
        case 2:
        	return btn.getWorld().getBlockAt(btn.getX() + 1, btn.getY(), btn.getZ());
        case 3:
        	return btn.getWorld().getBlockAt(btn.getX(), btn.getY(), btn.getZ() - 1);
        case 4:
        	return btn.getWorld().getBlockAt(btn.getX(), btn.getY(), btn.getZ() + 1);
        default:
            return null;
        }
    }
    
    /**
     * LOW priority runs this before NORMAL handlers for the same click. This handler never cancels
     * the event.
     */
    @EventHandler(priority = EventPriority.LOW)
    public void onPlayerInteract(PlayerInteractEvent event) {
        final Player player = event.getPlayer();
        final ItemStack holding = player.getItemInHand();
        // getClickedBlock is null for clicks on air, so it is checked before its type is read.
        if (event.getClickedBlock() != null && event.getClickedBlock().getType() == Material.STONE_BUTTON) {
            Block actB = null, btned = null;
            // The button's block must be a bookshelf with a type id 14 block directly below and a
            // type id 61 block directly above. actB is reused for both neighbours.
            if (((btned = getButtonBlock(event.getClickedBlock())) != null)
            		&& (btned.getType() == Material.BOOKSHELF)
            		&& (((actB = btned.getRelative(0, -1, 0)) != null) && (actB.getTypeId() == 14))
            		&& (((actB = btned.getRelative(0, 1, 0)) != null) && (actB.getTypeId() == 61))) {
                if (player.hasPermission("repairpad.use")) {
                    // The block above the bookshelf is cast to Furnace to reach its slots, and fif
                    // is the fuel stack that pays for repairs.
                    final Block fBlock = btned.getRelative(0, 1, 0);
                    Furnace furnace = (Furnace) fBlock.getState();
                    FurnaceInventory fi = furnace.getInventory();
                    ItemStack fif =  fi.getFuel();
                    if (!is_hardcore) {
                        if (event.getAction() == Action.LEFT_CLICK_BLOCK) {
                            // Durability counts damage taken on items that wear (else it is their
                            // colour or variant), so values 0 and 1 are treated as undamaged.
                            if (holding.getType().getMaxDurability() > 0 && holding.getDurability() > 1) {
                                // To pay, the fuel slot must hold at least ritema items of type
                                // ritemid, or the player must have repairpad.free, in which case
                                // nothing is taken.
                                if ((fif != null && fif.getTypeId() == ritemid && fif.getAmount() >= ritema)
                                        || player.hasPermission("repairpad.free")) {
                                    if (!player.hasPermission("repairpad.free")) {
                                        // With ritema = 3 and 5 items in the slot, 2 remain. With
                                        // exactly 3 the slot is emptied rather than left holding a
                                        // zero-sized stack.
                                        if (fif.getAmount() == ritema) {
                                            fi.setFuel(null);
                                        } else {
                                            fif.setAmount(fif.getAmount() - ritema);
                                        }
                                    }
                                    // The price is taken before the roll, so a failed or broken
                                    // repair still costs the full amount. A break removes the held
                                    // stack.
                                    switch (RepairResult()) {
                                    case 0:
                                        holding.setDurability((short) 0);
                                        player.sendMessage(ct.getText("text.repair_complete_one_item"));
                                        break;
                                    case 1:
                                        player.sendMessage(ct.getText("text.repair_fail_one_item"));
                                        break;
                                    case 2:
                                        player.setItemInHand(null);
                                        player.sendMessage(ct.getText("text.repair_break_one_item"));
                                        break;
                                    default: ;
                                    }
                                    BurnEffect(fBlock, furnace);
                                } else {
                                    player.sendMessage(ct.getText("text.missing_funds_one_item").replace("[amount]", String.valueOf(ritema)));
                                }
                            } else player.sendMessage(ct.getText("text.non_damaged_item"));
                        } else if (event.getAction() == Action.RIGHT_CLICK_BLOCK) {
                            // The first pass only counts damaged items into rctr, so the whole
                            // price, rctr × ritema, is known before anything is repaired. Main
                            // slots 0 to 35 use the same durability > 1 test as a single repair.
                            PlayerInventory pi = player.getInventory();
                            int rctr = 0;
                            for (int slot = 0; slot < 36; slot++) {
                                if (pi.getItem(slot) != null && pi.getItem(slot).getType().getMaxDurability() > 0 && pi.getItem(slot).getDurability() > 1) {
                                    ++rctr;
                                }
                            }
                            ItemStack helmet = pi.getHelmet(), chest = pi.getChestplate(), leggings = pi.getLeggings(),
                                    boots = pi.getBoots();
                            // An armour piece counts when its durability is above 0; only the
                            // helmet test also requires a type with a maximum durability.
                            if (helmet != null && helmet.getType().getMaxDurability() > 0 && helmet.getDurability() > 0) ++rctr;
                            if (chest != null && chest.getDurability() > 0) ++rctr;
                            if (leggings != null && leggings.getDurability() > 0) ++rctr;
                            if (boots != null && boots.getDurability() > 0) ++rctr;
                            // With nothing to repair, no price is taken and the furnace stays
                            // unlit.
                            if (rctr == 0) {
                                player.sendMessage(ct.getText("text.non_damaged_items_all"));
                                return;
                            }
                            int num_fail = 0, num_break = 0;
                            // fif is read again from the fuel slot. For example, three damaged
                            // tools plus damaged boots with ritema = 2 need at least 4 × 2 = 8
                            // items.
                            if (((fif = fi.getFuel()) != null && fif.getTypeId() == ritemid && fif.getAmount() >= rctr * ritema)
                                            || player.hasPermission("repairpad.free")) {
                                // The second pass repeats the counting tests and rolls separately
                                // for each item, so one inventory can end with a mix of repaired,
                                // failed and broken items.
                                for (int slot = 0; slot < 36; slot++) {
                                    if (pi.getItem(slot) != null && pi.getItem(slot).getType().getMaxDurability() > 0 && pi.getItem(slot).getDurability() > 1) {
                                        switch (RepairResult()) {
                                        case 0:
                                            pi.getItem(slot).setDurability((short) 0);
                                            break;
                                        case 1:
                                            ++num_fail;
                                            break;
                                        case 2:
                                            pi.setItem(slot, null);
                                            ++num_break;
                                            break;
                                        default:
                                        }
                                    }
                                }
                                // Armour uses the stacks fetched before counting. A broken piece
                                // is cleared through the matching armour setter.
                                if (helmet != null && helmet.getType().getMaxDurability() > 0 && helmet.getDurability() > 0) {
                                    switch (RepairResult()) {
                                    case 0:
                                        helmet.setDurability((short) 0);
                                        break;
                                    case 1:
                                        ++num_fail;
                                        break;
                                    case 2:
                                        pi.setHelmet(null);
                                        ++num_break;
                                        break;
                                    default:
                                    }
                                }
                                if (chest != null && chest.getDurability() > 0) {
                                    switch (RepairResult()) {
                                    case 0:
                                        chest.setDurability((short) 0);
                                        break;
                                    case 1:
                                        ++num_fail;
                                        break;
                                    case 2:
                                        pi.setChestplate(null);
                                        ++num_break;
                                        break;
                                    default:
                                    }
                                }
                                if (leggings != null && leggings.getDurability() > 0) {
                                    switch (RepairResult()) {
                                    case 0:
                                        leggings.setDurability((short) 0);
                                        break;
                                    case 1:
                                        ++num_fail;
                                        break;
                                    case 2:
                                        pi.setLeggings(null);
                                        ++num_break;
                                        break;
                                    default:
                                    }
                                }
                                if (boots != null && boots.getDurability() > 0) {
                                    switch (RepairResult()) {
                                    case 0:
                                        boots.setDurability((short) 0);
                                        break;
                                    case 1:
                                        ++num_fail;
                                        break;
                                    case 2:
                                        pi.setBoots(null);
                                        ++num_break;
                                        break;
                                    default:
                                    }
                                }
                                // Resends the inventory to the client after the direct slot edits.
                                player.updateInventory();
                                // The full rctr × ritema price is charged after the rolls,
                                // including for items that failed or broke. An exact match empties
                                // the fuel slot.
                                if (!player.hasPermission("repairpad.free")) {
                                    if (rctr * ritema == fif.getAmount()) {
                                        fi.setFuel(null);
                                    } else {
                                        fif.setAmount(fif.getAmount() - rctr * ritema);
                                    }
                                }
                                // A run with no fails or breaks gets a single message. Otherwise
                                // the summary reports rctr minus fails and breaks as repaired: 5
                                // counted with 1 fail and 1 break gives 3. The break line appears
                                // only when something broke.
                                if ((num_fail + num_break) == 0) {
                                    player.sendMessage(ct.getText("text.repair_complete_all_item"));
                                } else {
                                    player.sendMessage(ct.getText("text.repair_init_all_item"));
                                    player.sendMessage(ct.getText("text.repair_succesfull_all_item").replace("[amount]",
                                            String.valueOf(rctr - num_fail - num_break)));
                                    player.sendMessage(ct.getText("text.repair_fail_all_item").replace("[amount]",
                                            String.valueOf(num_fail)));
                                    if (num_break > 0) {
                                        player.sendMessage(ct.getText("text.repair_break_all_item").replace("[amount]",
                                                String.valueOf(num_break)));
                                    }
                                }
                                BurnEffect(fBlock, furnace);
                            } else {
                                // The shortfall message quotes the whole price, rctr × ritema.
                                player.sendMessage(ct.getText("text.missing_funds_all_item").replace("[amount]",
                                        String.valueOf(rctr * ritema)));
                            }
                        }
                    } else {
                        // Hardcore mode works on the furnace's input slot instead of the player's
                        // items, and both click types trigger it.
                        if (event.getAction() == Action.LEFT_CLICK_BLOCK || event.getAction() == Action.RIGHT_CLICK_BLOCK) {
                            ItemStack inFurnace = fi.getItem(0);
                            if (inFurnace != null) {
                                // Any non-zero durability counts as damaged here, unlike the > 1
                                // test in normal mode.
                                if (inFurnace.getType().getMaxDurability() > 0 && inFurnace.getDurability() != 0) {
                                    if ((fif != null && fif.getTypeId() == ritemid && fif.getAmount() >= ritema)
                                            || player.hasPermission("repairpad.free")) {
                                        // The price is taken the same way as for a single held
                                        // item: an exact amount empties the fuel slot.
                                        if (!player.hasPermission("repairpad.free")) {
                                            if (fif.getAmount() == ritema) {
                                                fi.setFuel(null);
                                            } else {
                                                fif.setAmount(fif.getAmount() - ritema);
                                            }
                                        }
                                        switch (RepairResult()) {
                                        case 0:
                                            inFurnace.setDurability((short) 0);
                                            // A repaired item moves to an empty result slot, clearing
                                            // input; else it stays in the input slot, undamaged.
                                            if (fi.getResult() == null) {
                                                fi.setResult(inFurnace);
                                                fi.setItem(0, null);
                                            }
                                            player.sendMessage(ct.getText("text.repair_complete_one_item"));
                                            break;
                                        case 1:
                                            player.sendMessage(ct.getText("text.repair_fail_one_item"));
                                            break;
                                        case 2:
                                            // A break destroys the input item, while a failed roll
                                            // leaves it untouched in the input slot.
                                            fi.setItem(0, null);
                                            player.sendMessage(ct.getText("text.repair_break_one_item"));
                                            break;
                                        default: ;
                                        }
                                        BurnEffect(fBlock, furnace);
                                    } else {
                                        player.sendMessage(ct.getText("text.missing_funds_one_item").replace("[amount]",
                                                String.valueOf(ritema)));
                                    }
                                } else {
                                    player.sendMessage(ct.getText("text.non_damaged_item"));
                                }
                            } else {
                                player.sendMessage(ct.getText("text.hc_no_item"));
                            }
                        }
                    }
                } else {
                    // Sent when a pad is recognised but the player lacks repairpad.use.
                    player.sendMessage(ct.getText("text.no_permission"));
                }
            }
        }
    }
}
