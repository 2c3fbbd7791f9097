// Stand-in for the server's API: a plug-in with its server, its data folder and its config, whose
// defaults are the plug-in's own config.yml and whose user's copy is config.yml in the data folder.
package org.bukkit.plugin.java;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.bukkit.Server;
import org.bukkit.configuration.file.FileConfiguration;

public abstract class JavaPlugin {
    private Server server;
    private File configFile;
    private FileConfiguration config;

    public final void init(Server server, File dataFolder) {
        this.server = server;
        configFile = new File(dataFolder, "config.yml");
    }

    public Server getServer() {
        return server;
    }

    public FileConfiguration getConfig() {
        if (config == null) {
            try (InputStream defaults = getClass().getClassLoader().getResourceAsStream("config.yml")) {
                config = new FileConfiguration(defaults, configFile);
            } catch (IOException e) {
                throw new IllegalStateException("cannot read " + configFile, e);
            }
        }
        return config;
    }

    public void saveConfig() {
        try {
            getConfig().save(configFile);
        } catch (IOException e) {
            getLogger().log(Level.SEVERE, "Could not save " + configFile, e);
        }
    }

    /**
     * Named after the class here; the server's logger carries the plug-in's name.
     */
    public Logger getLogger() {
        return Logger.getLogger(getClass().getSimpleName());
    }

    public void onEnable() {
    }

    public void onDisable() {
    }
}
