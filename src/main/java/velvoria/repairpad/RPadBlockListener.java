/*
 * Guards the repair pad against pistons, explosions, fire and players. The pad is a vertical
 * stack: gold ore at the bottom, a bookshelf on it and a furnace, lit or unlit, on top. Each
 * handler walks from the affected block with getRelative offsets and cancels the event, or empties
 * the explosion's block list, when that block belongs to such a stack. Placing and breaking stack
 * parts depend on the repairpad.build and repairpad.destroy permissions, and ct supplies the
 * refusal text.
 */
package velvoria.repairpad;

import java.util.Iterator;

import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.block.BlockBurnEvent;
import org.bukkit.event.block.BlockPistonExtendEvent;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.event.entity.EntityExplodeEvent;

public class RPadBlockListener implements Listener {
    private Repairpad plugin;
    /**
     * Message source; it stays null until Init runs, so Init must come after the plugin has built
     * its ColorTexts.
     */
    private ColorTexts ct;

    RPadBlockListener(Repairpad p) {
        plugin = p;
    }

    /**
     * Kept apart from the constructor because the plugin creates this listener as a field
     * initialiser, before its ColorTexts exists.
     */
    public void Init() {
        ct = plugin.getCT();
    }

    // Returns the block the button is attached to, based on the button's data value.
    private Block getButtonBlock(Block btn) {
        // Values 1 to 4 give the neighbour at -x, +x, -z or +z, and 9 to 12 give the same
        // neighbours as the value 8 lower. For example, data 3 at (10, 64, 5) yields (10, 64, 4).
        // Any other value yields null, which callers check.
        switch (btn.getData()) {
        case 1:
            return btn.getWorld().getBlockAt(btn.getX() - 1, btn.getY(), btn.getZ());
        case 2:
            return btn.getWorld().getBlockAt(btn.getX() + 1, btn.getY(), btn.getZ());
        case 3:
            return btn.getWorld().getBlockAt(btn.getX(), btn.getY(), btn.getZ() - 1);
        case 4:
            return btn.getWorld().getBlockAt(btn.getX(), btn.getY(), btn.getZ() + 1);
        case 9:
            return btn.getWorld().getBlockAt(btn.getX() - 1, btn.getY(), btn.getZ());
        case 10:
            return btn.getWorld().getBlockAt(btn.getX() + 1, btn.getY(), btn.getZ());
        case 11:
            return btn.getWorld().getBlockAt(btn.getX(), btn.getY(), btn.getZ() - 1);
        case 12:
            return btn.getWorld().getBlockAt(btn.getX(), btn.getY(), btn.getZ() + 1);
        default:
            return null;
        }
    }

    @EventHandler(priority = EventPriority.NORMAL)
    public void onBlockPiston(BlockPistonExtendEvent event) {
        Block temp;
        // One matching block is enough to cancel the whole extension, so the push does not happen
        // at all.
        for (Iterator<Block> iterator = event.getBlocks().iterator(); iterator.hasNext();) {
            temp = iterator.next();
            if (temp != null) {
                // temp is reassigned inside the condition as it walks the stack: from a bookshelf
                // at y = 64 it moves to the furnace at 65, then to the gold ore at 63.
                if ((temp.getType() == Material.BOOKSHELF)
                        && (((temp = temp.getRelative(0, 1, 0)) != null) && ((temp.getType() == Material.FURNACE) || (temp.getType() == Material.BURNING_FURNACE)))
                        && (((temp = temp.getRelative(0, -2, 0)) != null) && (temp.getType() == Material.GOLD_ORE))) {
                    event.setCancelled(true);
                    return;
                }
                // Matches the stack from its bottom: gold ore at y, furnace at y + 2, bookshelf at
                // y + 1.
                if ((temp.getType() == Material.GOLD_ORE)
                        && (((temp = temp.getRelative(0, 2, 0)) != null) && ((temp.getType() == Material.FURNACE) || (temp.getType() == Material.BURNING_FURNACE)))
                        && (((temp = temp.getRelative(0, -1, 0)) != null) && (temp.getType() == Material.BOOKSHELF))) {
                    event.setCancelled(true);
                    return;
                }
            }
        }
    }

    @EventHandler(priority = EventPriority.NORMAL)
    public void onExplosion(EntityExplodeEvent event) {
        Block temp;
        for (int i = 0, size = event.blockList().size(); i < size; i++) {
            temp = event.blockList().get(i);
            if (temp != null) {
                // Matches a pad from any of its three blocks. A gold block anywhere in the blast
                // also matches.
                if ((((temp.getType() == Material.FURNACE) || (temp.getType() == Material.BURNING_FURNACE))
                        && (((temp = temp.getRelative(0, -1, 0)) != null) && (temp.getType() == Material.BOOKSHELF))
                        && (((temp = temp.getRelative(0, -1, 0)) != null) && (temp.getType() == Material.GOLD_ORE)))
                		|| ((temp.getType() == Material.BOOKSHELF)
                        && (((temp = temp.getRelative(0, 1, 0)) != null) && ((temp.getType() == Material.FURNACE) || (temp.getType() == Material.BURNING_FURNACE)))
                        && (((temp = temp.getRelative(0, -2, 0)) != null) && (temp.getType() == Material.GOLD_ORE)))
                		|| ((temp.getType() == Material.GOLD_ORE)
                        && (((temp = temp.getRelative(0, 2, 0)) != null) && ((temp.getType() == Material.FURNACE) || (temp.getType() == Material.BURNING_FURNACE)))
                        && (((temp = temp.getRelative(0, -1, 0)) != null) && (temp.getType() == Material.BOOKSHELF)))
                		|| (temp.getType() == Material.GOLD_BLOCK)) {
                    // Clearing the list instead of cancelling leaves the explosion but destroys
                    // none of the listed blocks. So one pad block in range spares everything the
                    // blast would have broken.
                    event.blockList().clear();
                    return;
                }
            }
        }
    }

    @EventHandler(priority = EventPriority.NORMAL)
    public void onBlockBurn(BlockBurnEvent event) {
        Block temp = event.getBlock();
        if (temp != null) {
            // Only the bookshelf case is tested here: a burning bookshelf with a furnace above and
            // gold ore below is not consumed.
            if ((temp.getType() == Material.BOOKSHELF)
                    && (((temp = temp.getRelative(0, 1, 0)) != null) && ((temp.getType() == Material.FURNACE) || (temp.getType() == Material.BURNING_FURNACE)))
                    && (((temp = temp.getRelative(0, -2, 0)) != null) && (temp.getType() == Material.GOLD_ORE))) {
                event.setCancelled(true);
            }
        }
    }

    @EventHandler(priority = EventPriority.NORMAL)
    public void onBlockPlace(BlockPlaceEvent event) {
        Block temp, temp1, temp2, pblk = event.getBlockPlaced();
        Player player = event.getPlayer();
        // Holders of repairpad.build skip every check. For other players, a placement is refused
        // only when the placed block completes a stack.
        if (!player.hasPermission("repairpad.build")) {
            // There are three ways to complete a pad. A bookshelf can go under a furnace and over
            // gold ore, an unlit furnace onto a bookshelf that sits on gold ore, or gold ore under
            // a bookshelf topped by a furnace.
            if (((pblk.getType() == Material.BOOKSHELF)
                     && ((temp = pblk.getRelative(0, 1, 0)) != null && ((temp.getType() == Material.FURNACE) || (temp.getType() == Material.BURNING_FURNACE)))
                     && (((temp = temp.getRelative(0, -2, 0)) != null) && (temp.getType() == Material.GOLD_ORE)))
            	|| ((pblk.getType() == Material.FURNACE)
            	 && ((temp1 = pblk.getRelative(0, -1, 0)) != null && ((temp1.getType() == Material.BOOKSHELF)))
            	 && ((temp1 = temp1.getRelative(0, -1, 0)) != null && ((temp1.getType() == Material.GOLD_ORE))))
            	|| ((pblk.getType() == Material.GOLD_ORE)
            	&& ((temp2 = pblk.getRelative(0, 1, 0)) != null && ((temp2.getType() == Material.BOOKSHELF)))
            	&& ((temp2 = temp2.getRelative(0, 1, 0)) != null && ((temp2.getType() == Material.FURNACE) || (temp2.getType() == Material.BURNING_FURNACE))))) {
                event.setCancelled(true);
                player.sendMessage(ct.getText("text.no_permission"));
            }
        }
    }

    @EventHandler(priority = EventPriority.NORMAL)
    public void onBlockBreak(BlockBreakEvent event) {
        Player player = event.getPlayer();
        Block temp, temp1;
        // The pad's bookshelf cannot be broken by any player, whatever their permissions, and no
        // message is sent.
        if (event.getBlock().getType() == Material.BOOKSHELF) {
            if (((temp = event.getBlock().getRelative(0, 1, 0)) != null) && ((temp.getType() == Material.FURNACE) || (temp.getType() == Material.BURNING_FURNACE))) {
                if (((temp = event.getBlock().getRelative(0, -1, 0)) != null) && (temp.getType() == Material.GOLD_ORE)) {
                    event.setCancelled(true);
                }
            }
        }
        if (event.getBlock().getType() == Material.STONE_BUTTON) {
            // A stone button whose data maps onto a pad's bookshelf is protected the same way.
            Block eb = getButtonBlock(event.getBlock());
            if (eb != null) {
                if (eb.getType() == Material.BOOKSHELF) {
                    if ((((temp1 = eb.getRelative(0, 1, 0)) != null) && ((temp1.getType() == Material.FURNACE) || (temp1.getType() == Material.BURNING_FURNACE)))
                            && (((temp1 = eb.getRelative(0, -1, 0)) != null) && (temp1.getType() == Material.GOLD_ORE))) {
                        event.setCancelled(true);
                    } 		
                }
            }	
        }
        // Without repairpad.destroy, breaking a pad's furnace or its gold ore is refused with the
        // no-permission text. This runs even when an earlier branch already cancelled the event.
        if (!player.hasPermission("repairpad.destroy")) {
            if (((temp1 = event.getBlock()).getType() == Material.FURNACE || temp1.getType() == Material.BURNING_FURNACE)
                    && (((temp1 = temp1.getRelative(0, -1, 0)) != null) && (temp1.getType() == Material.BOOKSHELF))
                    && (((temp1 = temp1.getRelative(0, -1, 0)) != null) && (temp1.getType() == Material.GOLD_ORE))
            		|| (((temp1 = event.getBlock()).getType() == Material.GOLD_ORE)
            		&& (((temp1 = temp1.getRelative(0, 1, 0)) != null) && (temp1.getType() == Material.BOOKSHELF))
            		&& (((temp1 = temp1.getRelative(0, 1, 0)) != null) && ((temp1.getType() == Material.FURNACE) || (temp1.getType() == Material.BURNING_FURNACE))))) {
                event.setCancelled(true);
                player.sendMessage(ct.getText("text.no_permission"));
            }
        }
    }
}
