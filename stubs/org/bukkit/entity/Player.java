// Stand-in for Bukkit's Player: holds a registered permission only as an operator, Bukkit's default.
package org.bukkit.entity;

import org.bukkit.Bukkit;
import org.bukkit.Server;
import org.bukkit.command.CommandSender;

public class Player implements CommandSender {

    private final String name;

    public Player(String name) {
	this.name = name;
    }

    public String getName() {
	return name;
    }

    public void sendMessage(String message) {
	System.out.println("[" + name + "] " + message);
    }

    public boolean hasPermission(String permission) {
	Server server = Bukkit.getServer();
	// Unlike Bukkit, an operator lacks permissions never registered.
	return server.operators.contains(name) && server.getPluginManager().permissions.contains(permission);
    }

    public String toString() {
	return name;
    }
}
