// Stand-in for Bukkit's Server: runs the loaded plugin's commands, prints the game's own as run.
package org.bukkit;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.bukkit.command.CommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.PluginManager;

public class Server {

    public PluginDescriptionFile description;
    public Map<String, PluginCommand> commands = new HashMap<>();
    public Set<String> operators = new HashSet<>();
    public boolean stopped;
    private PluginManager pluginManager = new PluginManager();
    private CommandSender console = new CommandSender() {
	public void sendMessage(String message) {
	    System.out.println("[CONSOLE] " + message);
	}

	public boolean hasPermission(String name) {
	    return true;
	}

	public String toString() {
	    return "CONSOLE";
	}
    };

    public CommandSender getConsoleSender() {
	return console;
    }

    public PluginManager getPluginManager() {
	return pluginManager;
    }

    public boolean dispatchCommand(CommandSender sender, String line) {
	String[] words = line.trim().split(" ");
	PluginCommand command = commands.get(words[0].toLowerCase());
	if (command != null)
	    return command.executor.onCommand(sender, command, words[0], Arrays.copyOfRange(words, 1, words.length));
	// Other commands are only printed and reported as handled here, and stop only ends the console
	// loop; Bukkit runs them for real.
	if (words[0].equals("stop"))
	    stopped = true;
	else
	    System.out.println(sender + " ran command: " + line);
	return true;
    }
}
