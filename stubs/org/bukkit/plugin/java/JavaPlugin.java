// Stand-in for Bukkit's JavaPlugin: the one plugin that the stand-in server loads.
package org.bukkit.plugin.java;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.logging.Logger;

import org.bukkit.Bukkit;
import org.bukkit.Server;
import org.bukkit.command.PluginCommand;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.plugin.PluginDescriptionFile;
import org.yaml.snakeyaml.Yaml;

public class JavaPlugin {

    private FileConfiguration config;

    public void onEnable() {
    }

    public void onDisable() {
    }

    public Server getServer() {
	return Bukkit.getServer();
    }

    public PluginDescriptionFile getDescription() {
	return getServer().description;
    }

    public File getDataFolder() {
	return new File("plugins", getDescription().getName());
    }

    public Logger getLogger() {
	return Logger.getLogger(getDescription().getName());
    }

    public InputStream getResource(String name) {
	return getClass().getClassLoader().getResourceAsStream(name);
    }

    public PluginCommand getCommand(String name) {
	return getServer().commands.get(name);
    }

    // Read from the data folder's config.yml when first asked for; empty when there is none.
    public FileConfiguration getConfig() {
	if (config == null) {
	    try (InputStream in = new FileInputStream(new File(getDataFolder(), "config.yml"))) {
		// Unlike Bukkit, this stub does not add the bundled config.yml as defaults, so a key
		// missing from this file reads as null.
		config = new FileConfiguration(new Yaml().load(in));
	    } catch (IOException e) {
		config = new FileConfiguration(new HashMap<>());
	    }
	}
	return config;
    }
}
