// Stand-in for Bukkit's Player: holds a registered permission only as an operator, Bukkit's default; a nickname plugin may give it another display name.
package org.bukkit.entity;

import org.bukkit.Bukkit;
import org.bukkit.Server;
import org.bukkit.command.CommandSender;

public class Player implements CommandSender {

    private final String name;
    private final String displayName;

    public Player(String name, String displayName) {
	this.name = name;
	this.displayName = displayName;
    }

    public String getName() {
	return name;
    }

    public String getDisplayName() {
	return displayName;
    }

    public void sendMessage(String message) {
	System.out.println("[" + name + "] " + message);
    }

    public boolean hasPermission(String permission) {
	Server server = Bukkit.getServer();
	return server.operators.contains(name) && server.getPluginManager().permissions.contains(permission);
    }

    public String toString() {
	return name;
    }
}
