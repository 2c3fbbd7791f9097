// The start: plays the server's part for one press of a pad's button. It loads the plug-in through
// the main: of its plugin.yml, enables it, builds a pad with fuel in the furnace, lets a player
// holding a damaged pickaxe press the button, prints what the player is sent and disables it.
package example;

import java.io.File;

import org.bukkit.Material;
import org.bukkit.Server;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.block.Furnace;
import org.bukkit.entity.Player;
import org.bukkit.event.block.Action;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;

public class Example {
    public static void main(String[] args) throws Exception {
        Server server = new Server();
        PluginManager pm = server.getPluginManager();
        JavaPlugin plugin = pm.loadPlugin(new File("target/example/RepairPad"));
        plugin.onEnable();

        World world = new World();
        Block shelf = world.getBlockAt(0, 64, 0);
        shelf.getRelative(0, -1, 0).setType(Material.GOLD_ORE);
        shelf.setType(Material.BOOKSHELF);
        shelf.getRelative(0, 1, 0).setType(Material.FURNACE);
        ((Furnace) shelf.getRelative(0, 1, 0).getState()).getInventory().setFuel(new ItemStack(Material.COAL, 8));
        Block button = shelf.getRelative(1, 0, 0);
        button.setType(Material.STONE_BUTTON);
        button.setData((byte) 1);

        Player player = new Player(server);
        player.setItemInHand(new ItemStack(Material.IRON_PICKAXE, 1, (short) 120));
        pm.callEvent(new PlayerInteractEvent(player, Action.LEFT_CLICK_BLOCK, button));
        for (String message : player.getMessages()) {
            System.out.println("To the player: " + message);
        }
        System.out.println("Pickaxe damage now " + player.getItemInHand().getDurability() + ", coal left "
                + ((Furnace) shelf.getRelative(0, 1, 0).getState()).getInventory().getFuel().getAmount());
        plugin.onDisable();
    }
}
