/*
 * Runs the plug-in end to end with no config.yml of the admin's own. Enabling it must write a
 * config equal to the bundled defaults. Then a non-operator who left-clicks a pad's button while
 * holding an iron pickaxe with 40 damage must get it back at 0 damage, for one of the three coal
 * in the fuel slot, and receive one green confirmation.
 */
package velvoria.repairpad;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.File;
import java.io.FileReader;
import java.io.Reader;
import java.util.List;

import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.entity.Player;
import org.bukkit.event.block.Action;
import org.bukkit.inventory.ItemStack;
import org.junit.jupiter.api.Test;
import org.yaml.snakeyaml.Yaml;

class RepairpadTest extends PadTest {
    @Test
    void enabledPluginWritesEveryDefaultAndRepairsTheHeldTool() throws Exception {
        start(null);
        try (Reader written = new FileReader(new File(dataFolder, "config.yml"))) {
            // Both files are parsed before they are compared, so only their content counts and not
            // their layout or key order.
            assertEquals((Object) new Yaml().load(getClass().getResourceAsStream("/config.yml")), new Yaml().load(written));
        }
        Block button = pad(0);
        furnace(button).setFuel(new ItemStack(Material.COAL, 3));
        Player player = player(false);
        player.setItemInHand(new ItemStack(Material.IRON_PICKAXE, 1, (short) 40));
        press(player, Action.LEFT_CLICK_BLOCK, button);
        assertEquals(0, player.getItemInHand().getDurability());
        assertEquals(2, furnace(button).getFuel().getAmount());
        assertEquals(List.of("\u00a7aYour item has been repaired."), player.getMessages());
    }
}
