// Stand-in for the Bukkit server's console: loads the plugin named by plugin.yml, then reads console lines until stop.
package org.bukkit;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.Map;

import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Player;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.java.JavaPlugin;
import org.yaml.snakeyaml.Yaml;

public class Console {

    // Lines: "join NAME", "op NAME", "NAME /COMMAND ARGS...", "stop", or any console command.
    public static void main(String[] args) throws Exception {
	System.setProperty("java.util.logging.SimpleFormatter.format", "%4$s [%3$s] %5$s%n");
	Map<String, Object> yml = new Yaml().load(Console.class.getResourceAsStream("/plugin.yml"));
	Server server = Bukkit.getServer();
	server.description = new PluginDescriptionFile((String) yml.get("name"));
	for (Object name : ((Map<?, ?>) yml.get("commands")).keySet())
	    server.commands.put((String) name, new PluginCommand());
	JavaPlugin plugin = (JavaPlugin) Class.forName((String) yml.get("main")).getDeclaredConstructor().newInstance();
	plugin.onEnable();
	BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
	String line;
	while (!server.stopped && (line = in.readLine()) != null) {
	    String[] words = line.trim().split(" ", 2);
	    if (words[0].equals("join"))
		server.getPluginManager().callEvent(new PlayerJoinEvent(new Player(words[1])));
	    else if (words[0].equals("op"))
		server.operators.add(words[1]);
	    else if (words.length == 2 && words[1].startsWith("/"))
		server.dispatchCommand(new Player(words[0]), words[1].substring(1));
	    else
		server.dispatchCommand(server.getConsoleSender(), line);
	}
	plugin.onDisable();
    }
}
