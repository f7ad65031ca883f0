/*
 * Serves as the plugin's entry point. On enable it makes sure a config file exists, registers the
 * /pjc executor and its two permissions, and opens the database through the shared MySQLManager,
 * which also creates the PJC table. It then registers itself as a listener, so that each player
 * join runs that player's pending commands through the same manager. On disable it clears the
 * static plugin handle and closes the connection.
 */
package telnonor;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.sql.SQLException;
import java.util.logging.Logger;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.permissions.Permission;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;

import telnonor.commands.PJC;

public class Telnonor extends JavaPlugin implements Listener {

    /**
     * MySQLManager reads every config value through this handle, so it must be set before any
     * database call and is null once the plugin is disabled.
     */
    public static Telnonor plugin;

    public Permission pjc_add = new Permission("pjc.add");
    public Permission pjc_lookup = new Permission("pjc.lookup");

    /**
     * This manager is created at construction and used by the join handler, while PJC builds a
     * separate manager of its own.
     */
    public MySQLManager mysql = new MySQLManager(this);

    public void onEnable() {
	plugin = this;
	File file = new File(this.getDataFolder() + File.separator + "config.yml"); // Check
										    // if
										    // config
										    // file
										    // exists
	Logger logger = this.getLogger(); // get the logger
	// When no config exists yet, the bundled default is written out and a stop command is
	// dispatched so the values can be edited first.
	if (!file.exists()) {
	    logger.info("Generating config file");
	    getDataFolder().mkdirs();
	    copy(getResource("config.yml"), new File(this.getDataFolder(), "config.yml")); // This
														  // will
														  // save
														  // the
														  // default
														  // config.

	    logger.warning("SERVER STOPPED: PLEASE EDIT THE CONFIG BEFORE USING THE SERVER. THE DEFAULT CONFIGS HAVE BEEN LOADED.'");
	    Bukkit.getServer().dispatchCommand(Bukkit.getConsoleSender(), "stop");
	}
	logger.info("Database host: '" + getConfig().getString("DB-HOST") + "'");
	logger.info("Database name: '" + getConfig().getString("DB-NAME") + "'");
	getCommand("pjc").setExecutor(new PJC());
	logger.info("Created by Alex Example 30/08/2015!"); // basic
							  // credits
	logger.info("plugin.author@mail.example");

	// register our permissions
	PluginManager pm = this.getServer().getPluginManager();
	pm.addPermission(pjc_add);
	pm.addPermission(pjc_lookup);

	// Setup the MySQL DB
	try {
	    // This call must come after the plugin handle is set, because setupDB reads its config
	    // through it. Failures are only logged, so enabling still continues.
	    mysql.setupDB();
	    logger.info("Connected to the DATABASE!");
	} catch (ClassNotFoundException e) {
	    logger.info("SOMETHING WONG WID JABA!");
	} catch (SQLException e) {
	    logger.severe("THE DATABASE CONNECTION FAILED, PLEASE FIX THE ISSUE!!");
	}

	getServer().getPluginManager().registerEvents(this, this); // Register
								   // the
								   // Main class
								   // that calls
								   // the
								   // PlayerJoinEvent
	logger.info("PLUGIN ENABLED!");
    }

    public void onDisable() {
	plugin = null;
	PluginDescriptionFile pdfFile = this.getDescription(); // Get the
							       // plugin.yml
							       // information.
	Logger logger = this.getLogger(); // Get the logger.
	try {
	    mysql.closeDB();
	} catch (SQLException e) {
	}
	logger.info(pdfFile.getName() + " has been disabled!"); // Send the
								// finish
								// message.
    }

    // PlayerJoinEvent... obviously
    @EventHandler
    public void onPlayerJoin(PlayerJoinEvent event) {

	Player p = event.getPlayer(); // Get the player (who logged in)
	try {
	    // Runs the player's uncompleted queued commands from the console and marks them as
	    // completed. Database errors are swallowed here, so the join itself is never affected.
	    mysql.getcommands(p);
	} catch (ClassNotFoundException | SQLException e) {
	}

    }

    // Copy the bundled resource out to the given file.
    private void copy(InputStream in, File file) {
	try {
	    OutputStream out = new FileOutputStream(file);
	    byte[] buf = new byte[1024];
	    int len;
	    // read returns -1 at end of stream, so a 2500-byte file is copied as writes of 1024, 1024
	    // and 452 bytes.
	    while ((len = in.read(buf)) > 0) {
		out.write(buf, 0, len);
	    }
	    out.close();
	    in.close();
	} catch (Exception e) {
	    e.printStackTrace();
	}
    }
}
