/*
 * Wires the repair pad together. Both listeners are built as field initialisers and registered on
 * enable, the config is filled with defaults and saved, and a ColorTexts is built from the message
 * keys. The listeners' Init calls come last because they read that ColorTexts and the loaded
 * config.
 */
package velvoria.repairpad;

import java.util.logging.Logger;

import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;

public class Repairpad extends JavaPlugin {
    final Logger log = Logger.getLogger("Minecraft");
    private final RPadPlayerListener pInteract = new RPadPlayerListener(this);
    private final RPadBlockListener pBlock = new RPadBlockListener(this);
    ColorTexts ct = null;
    
    public ColorTexts getCT() {
    	return ct;
    }

    @Override
    public void onEnable() {
        PluginManager pm = getServer().getPluginManager();
        pm.registerEvents(pInteract, this);
        pm.registerEvents(pBlock, this);
        getConfig().options().copyDefaults(true);
        saveConfig();
        // Every key the two listeners pass to getText appears in this list of 14 keys.
        String ks[] = {"text.repair_complete_one_item", "text.repair_complete_all_item", "text.missing_funds_one_item",
        		"text.missing_funds_all_item", "text.non_damaged_item", "text.non_damaged_items_all",
        		"text.no_permission", "text.repair_fail_one_item", "text.repair_break_one_item",
        		"text.repair_succesfull_all_item", "text.repair_fail_all_item", "text.repair_break_all_item",
        		"text.repair_init_all_item", "text.hc_no_item"};
        ct = new ColorTexts(this, ks);
        pInteract.Init();
        pBlock.Init();
        getLogger().info("RepairPad enabled.");
    }

    @Override
    public void onDisable() {
        getLogger().info("RepairPad disabled.");
    }
}
