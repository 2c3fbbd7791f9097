package velvoria.repairpad;

import java.io.File;
import java.nio.file.Files;

import org.bukkit.Material;
import org.bukkit.Server;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.block.Furnace;
import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.event.block.Action;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.inventory.FurnaceInventory;
import org.junit.jupiter.api.io.TempDir;

/** Starts the plug-in the way the example does and builds pads in a world. */
abstract class PadTest {
    /**
     * JUnit makes a new folder for each test, so one test's config.yml never reaches the next.
     */
    @TempDir
    File dataFolder;
    final Server server = new Server();
    final World world = new World();

    /** Writes the admin's config.yml, when given, then loads and enables the plug-in. */
    void start(String userConfig) throws Exception {
        // With null no file is written, and the plug-in runs on its bundled defaults alone.
        if (userConfig != null) {
            Files.writeString(new File(dataFolder, "config.yml").toPath(), userConfig);
        }
        server.getPluginManager().loadPlugin(dataFolder).onEnable();
    }

    /** Builds gold ore, bookshelf and furnace at x with a stone button on the bookshelf; returns the button. */
    Block pad(int x) {
        Block shelf = world.getBlockAt(x, 64, 0);
        shelf.getRelative(0, -1, 0).setType(Material.GOLD_ORE);
        shelf.setType(Material.BOOKSHELF);
        shelf.getRelative(0, 1, 0).setType(Material.FURNACE);
        // The button sits one block along +x from the bookshelf; furnace() and the tests step back
        // by that offset.
        Block button = shelf.getRelative(1, 0, 0);
        button.setType(Material.STONE_BUTTON);
        button.setData((byte) 1);
        return button;
    }

    static FurnaceInventory furnace(Block button) {
        // The cast needs the furnace still in place, since the stub gives no state for any other
        // block.
        return ((Furnace) button.getRelative(-1, 1, 0).getState()).getInventory();
    }

    Player player(boolean op) {
        Player player = new Player(server);
        player.setOp(op);
        return player;
    }

    <E extends Event> E call(E event) {
        server.getPluginManager().callEvent(event);
        return event;
    }

    void press(Player player, Action action, Block button) {
        call(new PlayerInteractEvent(player, action, button));
    }
}
