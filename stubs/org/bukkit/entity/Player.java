// Stand-in for the server's API: a player who holds the item in hotbar slot 0, keeps the messages
// sent to them, and has a permission when it was set for them or, failing that, by the default
// a loaded plug-in gave it ("true", or "op" for operators).
package org.bukkit.entity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.Material;
import org.bukkit.Server;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;

public class Player {
    private final Server server;
    private final PlayerInventory inventory = new PlayerInventory();
    private final Map<String, Boolean> permissions = new HashMap<>();
    private final List<String> messages = new ArrayList<>();
    private boolean op;

    public Player(Server server) {
        this.server = server;
    }

    public void setOp(boolean op) {
        this.op = op;
    }

    public void setPermission(String name, boolean value) {
        permissions.put(name, value);
    }

    public boolean hasPermission(String name) {
        Boolean set = permissions.get(name);
        if (set != null) {
            return set;
        }
        String def = server.getPluginManager().getPermissionDefault(name);
        return "true".equals(def) || ("op".equals(def) && op);
    }

    public void sendMessage(String message) {
        messages.add(message);
    }

    public List<String> getMessages() {
        return messages;
    }

    public PlayerInventory getInventory() {
        return inventory;
    }

    public ItemStack getItemInHand() {
        // The item in hand is always slot 0 here, unlike Bukkit, where it follows the selected
        // hotbar slot.
        ItemStack item = inventory.getItem(0);
        return item != null ? item : new ItemStack(Material.AIR, 0);
    }

    public void setItemInHand(ItemStack item) {
        inventory.setItem(0, item);
    }

    public void updateInventory() {
        // No client is connected to the stand-in, so there is nothing to send.
    }
}
